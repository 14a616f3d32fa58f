/*
 * Screen-brightness dialog with a seek bar, a numeric label and minus and plus buttons. onCreate
 * reads the current level through SystemUtil into the bar and label. Every progress change, from
 * the user or from code, is written back through SystemUtil and shown in the label. The buttons
 * only move the bar's progress and rely on that change callback to apply the new level.
 */
package com.artifex.mupdf.viewer.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.system.util.SystemUtil;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.utils.PDFLog;

public class LightDialog extends Dialog {

	private static final String TAG = "LightDialog";

	private TextView light_count;
	private ImageView light_reduce;
	private ImageView light_add;
	private SeekBar light_seekbar;
	
	private Context mContext;
	/**
	 * Created in onCreate; the seek-bar callback uses it, so it must exist before any progress
	 * change.
	 */
	private SystemUtil mSysUtil;
	
	public LightDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.light_dialog);

		light_count = (TextView)findViewById(R.id.light_count);
		light_reduce = (ImageView)findViewById(R.id.light_reduce);
		light_add = (ImageView)findViewById(R.id.light_add);
		light_seekbar = (SeekBar)findViewById(R.id.light_seekbar);

		light_reduce.setOnClickListener(onClickListener);
		light_add.setOnClickListener(onClickListener);
		// The change listener is attached before setProgress below, so loading the initial level
		// also fires onProgressChanged and writes that level back.
		light_seekbar.setOnSeekBarChangeListener(seekbarOnChange);

		// This must come before setProgress, because the change callback that setProgress can
		// trigger calls mSysUtil.
		mSysUtil = new SystemUtil(mContext);
		int level = mSysUtil.gsetScreenLight();
		light_seekbar.setProgress(level);
        light_count.setText(String.valueOf(level));
    	PDFLog.d(TAG, "[onCreate] level: " + level);
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int process = light_seekbar.getProgress();
			if(v.getId() == R.id.light_reduce){
				// Steps are clamped to 0 and the bar's maximum, so pressing at either end leaves
				// the progress where it is.
				if(process > 0) process -= 1;
			}else if(v.getId() == R.id.light_add){
				if(process < light_seekbar.getMax()) process += 1;
			}
			light_seekbar.setProgress(process);
		}
	};
	
	private SeekBar.OnSeekBarChangeListener seekbarOnChange = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        	PDFLog.d(TAG, "[seekbarOnChange->onProgressChanged] progress: " + progress + ", fromUser: " + fromUser);
			// Runs for both user drags and button-driven setProgress calls, which is how the
			// buttons take effect.
			mSysUtil.setScreenLight(progress);
	        light_count.setText(String.valueOf(progress));
		}
	};
	
}
