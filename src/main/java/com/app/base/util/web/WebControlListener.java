/*
 * Exposes a boolean clear-history flag that callers can read and set.
 */
package com.app.base.util.web;

public interface WebControlListener {
    boolean toClearHistory();
    void setClearHistory(boolean bool);
}
