/*
 * Checked throwable signalling that the frame is not ready, carrying either a default or a
 * caller-supplied message.
 */
package com.app.base.frame.mvp.presenter;

/**
 * Frame 未就绪异常
 */
public class FrameNotReadyException extends Throwable {

    public FrameNotReadyException() {
        super("Frame Not Ready");
    }

    public FrameNotReadyException(String message) {
        super(message);
    }
}
