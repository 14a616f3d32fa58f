/*
 * Abstract base joining all four bridge interfaces, plus a shared log tag.
 */
package com.lornebex.ixdalio.teacher.presenter.web.method;

public abstract class IJsMethod implements IJsMethodByTrans, IJsMethodByDialog, IJsMethodByCommon, IJsMethodByView {
    public static final String TAG = "web_test";

}
