/*
 * Callback interface receiving reading progress, function use and reading-detail events, each as a
 * string.
 */
package org.geometerplus.fbreader.book;

public interface BookBehaviorBeanListener {

    public void onReadProgress(String data);

    public void onFunction(String data);

    public void onReadDetail(String data);
}
