/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ProgressView of
 * the customised reader, a plain SeekBar that reports the user's moves.
 */
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ProgressView extends SeekBar {
    public interface OnProgressChangeListener {
        void progressChanged(int progress);
    }

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The listener hears each change the user makes; setProgress from code is not reported.
     */
    public void setProgressChangeListener(final OnProgressChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.progressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
