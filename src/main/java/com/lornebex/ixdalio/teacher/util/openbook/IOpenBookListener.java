/*
 * Callback around opening a book, with the path it ends on.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

public interface IOpenBookListener {
    /**
     * 开始打开回调
     */
    void onStart();

    void onEnd(String bookPath);
}
