/*
 * Options dialog with three entries that each dismiss it and report a TabActivity.TabType to the
 * listener, and a checkbox whose change is only logged before the dialog closes. While started, it
 * listens for the screen turning off and dismisses itself then. The receiver is registered and
 * unregistered through the same context, in onStart and onStop.
 */
package com.artifex.mupdf.viewer.view;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.TabActivity;
import com.artifex.mupdf.viewer.utils.PDFLog;

public class OptionsDialog extends AlertDialog {

	private static final String TAG = "OptionsDialog";

	private TextView option_note;
	private TextView option_digest;
	private TextView option_mark;
	private CheckBox option_selection_enable;

	/**
	 * Never written here, so the checkbox always starts unchecked.
	 */
	private boolean isSelectionEnable = false;

	private OnOptionChangeListener mOnOptionChangeListener;
	private final Context mContext;

	public OptionsDialog(Context context) {
		super(context, R.style.dialog);
		mContext = context;
	}

	public void setOnOptionChangeListener(OnOptionChangeListener listener) {
		this.mOnOptionChangeListener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.options_dialog);

		option_note = (TextView)findViewById(R.id.option_note);
		option_digest = (TextView)findViewById(R.id.option_digest);
		option_mark = (TextView)findViewById(R.id.option_mark);
		option_selection_enable = (CheckBox)findViewById(R.id.option_selection_enable);

		// The initial state is set before the change listener is attached, so it does not fire the
		// dismissing callback.
		option_selection_enable.setChecked(isSelectionEnable);

		option_note.setOnClickListener(buttonOnClick);
		option_digest.setOnClickListener(buttonOnClick);
		option_mark.setOnClickListener(buttonOnClick);
		option_selection_enable.setOnCheckedChangeListener(checkboxOnCheckedChange);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The screen-off receiver is registered on each start and unregistered in onStop, keeping
		// the pair balanced.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		mContext.registerReceiver(mScreenLockReceiver, filter);
	}

	@Override
	protected void onStop() {
		super.onStop();

		// Must stay paired with the registration in onStart; unregistering a receiver that is not
		// registered throws.
		mContext.unregisterReceiver(mScreenLockReceiver);
	}

    /**
	 * 息屏广播
	 */
	private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
	    	PDFLog.d(TAG, "[mScreenLockReceiver] action: " + action);
			// The filter holds only ACTION_SCREEN_OFF, so this check matches every broadcast the
			// receiver gets.
			if(action.equals(Intent.ACTION_SCREEN_OFF)){
				// 息屏时关闭对话框
				OptionsDialog.this.dismiss();
			}
		}
	};

	private View.OnClickListener buttonOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The dialog is dismissed first, so with no listener set a click only closes it.
			OptionsDialog.this.dismiss();

			if(mOnOptionChangeListener != null){
				if(v.getId() == R.id.option_note){//笔记
					mOnOptionChangeListener.onChangeListener(TabActivity.TabType.Note);
				}else if(v.getId() == R.id.option_digest){//摘要
					mOnOptionChangeListener.onChangeListener(TabActivity.TabType.Digest);
				}else if(v.getId() == R.id.option_mark){//标记
					mOnOptionChangeListener.onChangeListener(TabActivity.TabType.Mark);
				}
			}
		}
	};

	private CheckBox.OnCheckedChangeListener checkboxOnCheckedChange = new CheckBox.OnCheckedChangeListener(){
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    	PDFLog.d(TAG, "[onCheckedChanged] value: " + isChecked);
			// The new checked value is only logged; nothing stores it or reports it to the
			// listener.
			OptionsDialog.this.dismiss();
		}
	};
	
	/**
	 * Receives the tab type picked from the note, digest or mark entries.
	 */
	public interface OnOptionChangeListener {
		void onChangeListener(TabActivity.TabType type);
	}
}
