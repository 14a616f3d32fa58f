/*
 * Generic one-step transform: doHelp takes a value and returns a value of the same type.
 */
package com.lornebex.ixdalio.teacher.presenter.web.util;

public interface Helper<T> {
    T doHelp(T t);
}
