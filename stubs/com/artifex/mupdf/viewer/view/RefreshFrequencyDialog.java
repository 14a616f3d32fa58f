/*
 * Plain stand-in for MuPDF's viewer layer over its core (native renderer, not served):
 * com.artifex.mupdf.viewer.view.RefreshFrequencyDialog, written from the viewer's calls.
 */
package com.artifex.mupdf.viewer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.db.AppShareData;
import com.artifex.mupdf.viewer.R;

/**
 * Sets after how many page turns the e-ink screen gets a full refresh (AppShareData); the value
 * is at least 1 and is stored as soon as it changes.
 */
public class RefreshFrequencyDialog extends Dialog {
    private final AppShareData mAppShareData;
    private TextView refresh_count;
    private SeekBar refresh_seekbar;

    public RefreshFrequencyDialog(Context context) {
        super(context, R.style.dialog);
        mAppShareData = AppShareData.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refresh_dialog);
        refresh_count = (TextView) findViewById(R.id.refresh_count);
        refresh_seekbar = (SeekBar) findViewById(R.id.refresh_seekbar);
        ImageView refresh_reduce = (ImageView) findViewById(R.id.refresh_reduce);
        ImageView refresh_add = (ImageView) findViewById(R.id.refresh_add);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int step = v.getId() == R.id.refresh_add ? 1 : -1;
                refresh_seekbar.setProgress(refresh_seekbar.getProgress() + step);
            }
        };
        refresh_reduce.setOnClickListener(onClickListener);
        refresh_add.setOnClickListener(onClickListener);
        refresh_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < 1) {
                    seekBar.setProgress(1);
                    return;
                }
                refresh_count.setText(String.valueOf(progress));
                if (progress != mAppShareData.getRefreshFrequency()) {
                    mAppShareData.setKeyRefreshFrequency(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        int frequency = mAppShareData.getRefreshFrequency();
        refresh_seekbar.setProgress(frequency);
        refresh_count.setText(String.valueOf(frequency));
    }
}
