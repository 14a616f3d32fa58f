/*
 * Pairs a success flag, false by default, with an optional result object.
 */
package org.geometerplus.android.fbreader.bookrating;

public class BackResult {
    public boolean state = false;
    public Object object = null;
}
