/*
 * Holds one Selector and routes calls to it: bindSelector stores and starts it, and bindResult
 * forwards activity results. bindSelector must run before bindResult.
 */
package com.lornebex.ixdalio.teacher.util.image.selector;

import android.content.Intent;

import com.app.base.tool.log.DLog;

public class ImageSelector {

    public static final String TAG = "ImageSelector";

    private Selector mSelector;

    public void bindSelector(int selectNum, Selector selector) {
        mSelector = selector;
        mSelector.select(selectNum);
    }

    public void bindResult(int requestCode, int resultCode, Intent data) {
        DLog.e(TAG, "requestCode-" + requestCode);
        mSelector.setResult(requestCode, resultCode, data);
    }

}
