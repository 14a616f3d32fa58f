/*
 * Shows a small volume dialog whose slider only displays the music stream volume. Each call to
 * updateDisplay moves the volume one step up or down, shows the new value, posts the volume change
 * to the handler, and restarts a three-second timer that closes the dialog. updateDisplay reads
 * the slider and the audio manager set up in onCreate, so the dialog must be created before it is
 * called.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import org.zenvovel.util.FBLog;
import org.geometerplus.zlibrary.ui.android.R;

public class TTSAudioDialog extends Dialog{
	// 标识
	private final static String TAG = "TTSAudioDialog";
			
	// 变量
	private Context mContext;
	
	private Handler mHandler;
	
	private AudioManager mAudioManager;
	
	private int mCurrentVolume;
	
	private SeekBar   audio_seekbar;
	
	// 用户不选择，自动消失的超时时长 3000 毫秒
	private static final int DISMISS_TIMEOUT = 3000;
	
	private static final int SET_VOLUME_TIME = 300;
	
	// 构造函数
	public TTSAudioDialog(Context context){
		super(context, R.style.dialog);
		mContext = context;
		mHandler = new Handler();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tts_audio_dialog);
		
		audio_seekbar = (SeekBar)findViewById(R.id.audio_seekbar);
		// The touch listener consumes every touch, so the user cannot drag the slider; it changes
		// only through updateDisplay.
		audio_seekbar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		
		// The slider and the step logic both use 0 to 10 as the volume range.
		audio_seekbar.setMax(10);
	}
	
	/**
	 * 更新音量值
	 */
	public void updateDisplay(String buttonClick){
		
		// 获取当前音量
		mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		
		// 设置当前音量
		if(buttonClick.equals("nextPage")){
			// "nextPage" raises the volume and any other string lowers it, clamped to 0..10; for
			// example, a volume of 10 with "nextPage" stays at 10.
			if(mCurrentVolume + 1 <= 10){
				mCurrentVolume = mCurrentVolume + 1;	
			}
		}else{
			if(mCurrentVolume - 1 >= 0){
				mCurrentVolume = mCurrentVolume - 1;
			}
		}
		
		FBLog.d(TAG, "mCurrentVolume: " + mCurrentVolume + ", actionCode: " + buttonClick);
		
		audio_seekbar.setProgress(mCurrentVolume);
		
		// The volume is applied through the handler, after the slider has already shown the new
		// value.
		mHandler.post(delayUpdate);
		
		// Removing the pending dismiss before posting it again keeps the dialog open until three
		// seconds after the last key press, not the first.
		mHandler.removeCallbacks(dismissDialog);
		mHandler.postDelayed(dismissDialog, DISMISS_TIMEOUT);
	}

	// 自动关闭
	private Runnable dismissDialog = new Runnable(){
		@Override
		public void run() {
			dismiss();
		}
	};
	
	// 音量设置
	private Runnable delayUpdate = new Runnable(){
		@Override
		public void run() {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
		}
	};
}
