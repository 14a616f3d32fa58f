package com.lornebex.ixdalio.teacher.frame.listener;

// Same empty TextWatcher as the base library's, kept under the teacher app's package name.
public class TextWatcherImpl extends com.app.base.frame.util.absviewlistener.TextWatcherImpl {
}
