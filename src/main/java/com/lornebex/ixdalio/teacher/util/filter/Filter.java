/*
 * Base check, where a filter result of true means the check failed.
 */
package com.lornebex.ixdalio.teacher.util.filter;

public abstract class Filter {
    public abstract boolean filter();
}
