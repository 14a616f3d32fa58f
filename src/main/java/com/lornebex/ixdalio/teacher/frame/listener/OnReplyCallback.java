/*
 * Callback that hands back one piece of reply text as a string.
 */
package com.lornebex.ixdalio.teacher.frame.listener;

public interface OnReplyCallback {
    void replyContent(String content);
}
