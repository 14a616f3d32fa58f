/*
 * A TextWatcher whose callbacks do nothing, so a subclass overrides only the ones it needs, as
 * BoundInputValueHelper does with afterTextChanged.
 */
package com.app.base.frame.util.absviewlistener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * <br> <b>说明</b><p>
 * TextWatcher 的空实现，使用者只需重写关心的回调
 */
public class TextWatcherImpl implements TextWatcher {

    /**
     * The bodies are empty, so an override does not need to call super.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
