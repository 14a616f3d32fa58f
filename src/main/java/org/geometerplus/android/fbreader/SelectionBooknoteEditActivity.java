/*
 * Lets the reader attach a note to a text selection, either typed or recorded as voice, and save
 * it through the reader app. onCreate reads the Booknote from the launching intent, prepares the
 * Recorder, a wake lock and the views, and listens for screen-off. onClick handles cancel, save,
 * switching between text and voice, and record/playback. The Recorder reports state changes back
 * through onStateChanged, which drives updateUi; updateRoundProgressView then reposts itself every
 * second while recording or playing. Save writes the type and the text or the voice file path into
 * the Booknote, then hands it to FBReaderApp.saveBooknote.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.tool.verify.filter.EmojiFilter;
import com.google.gson.Gson;
import com.zallenex.record.LogWriter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.UUID;

import org.zenvovel.util.FBLog;
import org.zenvovel.util.Recorder;
import org.zenvovel.util.RemainingTimeCalculator;
import org.geometerplus.StatusBarTool;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.FunctionData;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class SelectionBooknoteEditActivity extends Activity implements View.OnClickListener,
		Recorder.OnStateChangedListener {
	private static final String TAG = "SelectionBooknoteEditActivity";

	private FBReaderApp mFBReader;
	private Booknote mBooknote;
	private Recorder mRecorder;
	private RemainingTimeCalculator mRemainingTimeCalculator;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private String mRecordPathName;
	private String mRecordPathDirectory;
	private PowerManager.WakeLock myWakeLock;
	private InputMethodManager mIMM;
	/**
	 * True from the start of playback until the recorder is idle again with a non-empty sample;
	 * while it is true, the audition button does nothing.
	 */
	private boolean mIsPlayingBooknote = false;
	/**
	 * Records whether the last active state was recording (true) or playback (false), so updateUi
	 * knows which idle layout to show.
	 */
	private boolean mIsRecordBooknote = true;
	private LinearLayout booknote_cancel_btn;
	private TextView edit_booknote_title;
	private Button booknote_save_btn;
	private LinearLayout booknote_switch_layout;
	private ImageButton booknote_switch_btn;
	private TextView booknote_switch_txt;
	private EditText booknote_text;
	private LinearLayout round_progress_layout;
	private RoundProgressBar round_progress_bar;
	private Button booknote_record_start_btn;
	private Button booknote_record_end_btn;
	private Button booknote_record_again_btn;
	private Button booknote_audition_btn;
	/**
	 * Current mode; it starts as text, is flipped by the switch button, and decides on save
	 * whether the note becomes Type.Text or Type.Audio.
	 */
	private boolean mIsTextBooknote = true;
	/**
	 * Checked against the recorder's progress in updateRoundProgressView; recording is stopped
	 * once progress reaches this value.
	 */
	private final static int MAX_RECORD_TIME = 60; // Seconds
	/**
	 * Passed to the RemainingTimeCalculator before each recording starts.
	 */
	private static final int BITRATE_3GPP = 5900;
	private final Handler mHandler = new Handler();

	/**
	 * Reposted every second by updateRoundProgressView, and only while the recorder is recording
	 * or playing.
	 */
	private Runnable mUpdateTimer = new Runnable() {
		public void run() {
			updateRoundProgressView();
		}
	};
	
	private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			FBLog.d(TAG, "[mScreenLockReceiver] action: " + action);
			// Closing on screen-off triggers onStop, which deletes a take that was still recording.
			if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				finish();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_booknote_activity);
		
		StatusBarTool.instance().setStatusBarColor(this, Color.WHITE);
		StatusBarTool.instance().setStatusBarMode(this, true);

		final Intent intent = getIntent();
		mFBReader = (FBReaderApp)ZLApplication.Instance();
		mBooknote = FBReaderIntents.getBooknoteExtra(intent);
		mIMM = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);//初始化
		mRecordPathDirectory = FBReader.VOICE_BOOKNOTE_PATH;
		// Default take path until a recording starts; cancel and switch delete whatever file this
		// field names at that moment.
		mRecordPathName = mRecordPathDirectory + "/temp.mp3";
		
		File dirFile = new File(mRecordPathDirectory);
		if(!dirFile.exists()) {
			boolean bFlag = dirFile.mkdirs();
			FBLog.d(TAG, "Record path dir create: " + bFlag);
		}
		
		mRecorder = new Recorder(this);
		mRecorder.setOnStateChangedListener(this);
		mRemainingTimeCalculator = new RemainingTimeCalculator();
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A dim-screen wake lock, held only while onStateChanged reports recording or playback.
		myWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
				"SoundRecorder");

		booknote_cancel_btn = (LinearLayout)findViewById(R.id.booknote_cancel_btn);
		edit_booknote_title = (TextView)findViewById(R.id.edit_booknote_title);
		booknote_save_btn = (Button)findViewById(R.id.booknote_save_btn);
		booknote_switch_layout = (LinearLayout)findViewById(R.id.booknote_switch_layout);
		booknote_switch_btn = (ImageButton)findViewById(R.id.booknote_switch_btn);
		booknote_switch_txt = (TextView)findViewById(R.id.booknote_switch_txt);
		booknote_text = (EditText)findViewById(R.id.booknote_text);
		round_progress_layout = (LinearLayout)findViewById(R.id.round_progress_layout);
		round_progress_bar = (RoundProgressBar)findViewById(R.id.round_progress_bar);
		booknote_record_start_btn = (Button)findViewById(R.id.booknote_record_start_btn);
		booknote_record_end_btn = (Button)findViewById(R.id.booknote_record_end_btn);
		booknote_record_again_btn = (Button)findViewById(R.id.booknote_record_again_btn);
		booknote_audition_btn = (Button)findViewById(R.id.booknote_audition_btn);

		booknote_text.setFilters(new InputFilter[]{new EmojiFilter()});
		booknote_text.addTextChangedListener(mTextWatcher);
		booknote_text.setFocusable(true);
		booknote_text.setFocusableInTouchMode(true);
		booknote_text.setClickable(true);
		
		booknote_cancel_btn.setOnClickListener(this);
		booknote_save_btn.setOnClickListener(this);
		booknote_switch_layout.setOnClickListener(this);
		round_progress_layout.setOnClickListener(this);
		booknote_record_start_btn.setOnClickListener(this);
		booknote_record_end_btn.setOnClickListener(this);
		booknote_record_again_btn.setOnClickListener(this);
		booknote_audition_btn.setOnClickListener(this);

		// When a note with original text already exists, the screen opens as an editor for that
		// text and the text/voice switch is hidden.
		if (mBooknote.getOriginalText() != null && !mBooknote.getOriginalText().isEmpty()) {
			//若是已存在文字笔记则显示编辑视图
			booknote_switch_layout.setVisibility(View.GONE);
			edit_booknote_title.setText(R.string.booknote_edit_title);
			booknote_text.setText(mBooknote.getText());
			booknote_text.setSelection(booknote_text.getText().toString().length());//将光标移至文字末尾
		}
		
		// 屏幕锁屏事件监听
		IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        // Unregistered in onDestroy.
        registerReceiver(mScreenLockReceiver, filter);
	}

	public void onClick(View v) {
		if (v.getId() == R.id.booknote_cancel_btn) {
			// Cancel stops any recording or playback and deletes the current take, so nothing is
			// saved.
			mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);//强制隐藏键盘
			mRecorder.stop();
			mRecorder.delete(mRecordPathName);
			finish();
		} else if (v.getId() == R.id.booknote_save_btn) {
			mRecorder.stop();
			mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);//强制隐藏键盘
			
			// Text mode stores the editor content; voice mode keeps the existing text as original
			// text and points the note at the last recorded file.
			if (mIsTextBooknote) {
				mBooknote.setType(Booknote.Type.Text);
				mBooknote.setText(booknote_text.getText().toString());				
			} else {
				mBooknote.setType(Booknote.Type.Audio);
				mBooknote.setOriginalText(mBooknote.getText());
				mBooknote.setVoiceLocalPath(mRecordPathName);
				mRecorder.addToMediaDB();
			}

			mFBReader.saveBooknote(mBooknote);
			finish();
		} else if (v.getId() == R.id.booknote_switch_layout) {
			// 切换笔记时设置墨水屏刷新策略
			try {
				// Invokes a static View method by reflection where the platform provides it; on
				// devices without it the exception is swallowed and switching still works.
				Class.forName("android.view.View")
						.getDeclaredMethod("setEinkUpdateStrategy", new Class[] { Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE })
						.invoke(null, new Object[] { Integer.valueOf(3), Integer.valueOf(132), Integer.valueOf(132), Integer.valueOf(132) });
			} catch (Exception e) {
			}
			// Any take in progress is discarded when switching modes, so a saved note never
			// carries a file from the other mode.
			mRecorder.stop();
			mRecorder.delete(mRecordPathName);
			mIsPlayingBooknote = false;
			mIsTextBooknote = !mIsTextBooknote;

			if (mIsTextBooknote) {
				booknote_switch_btn.setImageResource(R.drawable.ic_mic);
				booknote_switch_txt.setText(R.string.booknote_switch_audio);

				round_progress_layout.setVisibility(View.GONE);
				booknote_save_btn.setVisibility(View.GONE);//第一次弹出文字笔记时，隐藏保存按钮
				booknote_text.setVisibility(View.VISIBLE);

				mIMM.showSoftInput(booknote_text, InputMethodManager.SHOW_FORCED);//强制显示键盘
				
				//切换的时候，应该先判断之前该页是否有暂存数据，有则做清空处理
				mRecorder.delete(mRecordPathName);
				
				// Back in text mode, Save appears only if the editor already holds text, as in the
				// TextWatcher.
				if (!TextUtils.isEmpty(booknote_text.getText().toString())) {
					booknote_save_btn.setVisibility(View.VISIBLE); //当有编辑过有文字内容的情况下，才显示保存按钮
				}
			} else {
				booknote_switch_btn.setImageResource(R.drawable.ic_pen);
				booknote_switch_txt.setText(R.string.booknote_switch_text);

				booknote_text.setVisibility(View.GONE);
				booknote_save_btn.setVisibility(View.GONE);//切换语音备注时，隐藏保存按钮
				round_progress_layout.setVisibility(View.VISIBLE);
				booknote_record_start_btn.setVisibility(View.VISIBLE);
				booknote_record_end_btn.setVisibility(View.GONE);
				booknote_record_again_btn.setVisibility(View.GONE);
				booknote_audition_btn.setVisibility(View.GONE);
				
				// Resets the ring to an empty, mic-off look before any take exists.
				round_progress_bar.setProgress(0);
				round_progress_bar.setRoundImageId(R.drawable.ic_mic_off);
				round_progress_bar.setImageIsDisplayable(true);
				round_progress_bar.setTitleDisplayable(false);
				round_progress_bar.postInvalidate();
				
				mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);//强制隐藏键盘
			}
		} else if (v.getId() == R.id.booknote_record_start_btn || v.getId() == R.id.booknote_record_again_btn) {
			// A new take or a retake first discards the previous file, so only the latest take
			// remains on disk.
			mRecorder.stop();
			mRecorder.delete(mRecordPathName);

			mRemainingTimeCalculator.reset();
			
			// 检查存储是否可用
			String storageDirectory = Environment.getExternalStorageState();
			// Error codes 2 and 3 are turned into storage messages by onError.
			if (!storageDirectory.equals(Environment.MEDIA_MOUNTED)) {
			    onError(2);
			    return;
			}
			if (!mRemainingTimeCalculator.diskSpaceAvailable()) {
			    onError(3);
			    return;
			}
			
			// 开始录音
			mRemainingTimeCalculator.setBitRate(BITRATE_3GPP);
			// Each take gets a fresh UUID file name, so the saved note points at a file distinct
			// from earlier takes.
			mRecordPathName = mRecordPathDirectory + "/" + UUID.randomUUID().toString() + ".mp3";
			FBLog.d(TAG, "[onClick] mRecordPathName: " + mRecordPathName);
			mRecorder.startRecording(mRecordPathName);
			// Logs the use of the voice-note function as a JSON record.
			LogWriter.writeLog("FUN-", new Gson().toJson(new FunctionData(this, "5", FBReader.mSyncBook.getUserId(), "function")));
		} else if (v.getId() == R.id.booknote_record_end_btn) {
			mRecorder.stop();
		} else if (v.getId() == R.id.booknote_audition_btn) {
			if (mIsPlayingBooknote == false) {
				mRecorder.startPlayback(mRecordPathName);
			}
		}
	}

	public void onStop() {
		// The state is captured before stop() so the check reflects what the recorder was doing
		// when the activity left the foreground.
		int state = mRecorder.state();
		mRecorder.stop();
		
		// 录音中时删除暂存文件
		if (state == 1) {
			mRecorder.delete(mRecordPathName);
		}
		
		super.onStop();
	}
	
	protected void onResume() {
		// The keyboard is hidden on both resume and pause, so it never stays open across a return
		// to this screen.
		mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);//强制隐藏键盘
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);//强制隐藏键盘
		super.onPause();
	}

	protected void onDestroy() {
		FBLog.d(TAG, "[onDestroy]");

		unregisterReceiver(mScreenLockReceiver);

		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		FBLog.d(TAG, "[onKeyDown] keyCode: " + keyCode);
		
		// Home closes the editor and also runs the reader's "exit" action.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);//强制隐藏键盘
			finish();
			mFBReader.runAction("exit");
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	private ActionMode.Callback mTextSelectionAction = new ActionMode.Callback() {
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		public void onDestroyActionMode(ActionMode mode) {
		}
	};


    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Trimmed, so text that is only whitespace keeps Save hidden.
            String text = booknote_text.getText().toString().trim();
            booknote_save_btn.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    
	private void updateRoundProgressView() {
		// While recording (1) or playing (2) the ring shows live progress; otherwise it shows the
		// finished sample length.
		int state = mRecorder.state();
		// 1：录音中，2：放音中
		boolean limitReached = state == 1
				|| state == 2;
		long t = 0;
		
		if (limitReached) {
			t = mRecorder.progress();
		} else {
			t = mRecorder.sampleLength();
		}

		round_progress_bar.setProgress((int) t);
		
		// Example: once progress reaches 60 while recording, stop() ends the take; the timer below
		// keeps running only if the state read above was active.
		if (state == 1 && t >= MAX_RECORD_TIME) {
			//如果录音时间达到60s，则结束录音
			mRecorder.stop();
		}
		if (limitReached) {
			mHandler.postDelayed(mUpdateTimer, 1000);
		}
	}

	/**
	 * Rebuilds the buttons and the progress ring for the recorder state: 0 idle, 1 recording, 2
	 * playing.
	 */
	private void updateUi() {
		int state = mRecorder.state();
		FBLog.d(TAG, "[updateUi] state: " + state);

		// An idle recorder with a zero-length sample changes no views, which leaves the layout set
		// by the switch or by a start click.
		if (state == 0) {
			// 处于空闲状态
			if (mRecorder.sampleLength() == 0) {
				// 若是录音时间为0，则为无效状态
			} else {
				//停止播放或停止录制后的效果
				mIsPlayingBooknote = false;
				
				// After a take or a playback ends, Save, Retake and Audition are shown and
				// Start/End are hidden.
				booknote_save_btn.setVisibility(View.VISIBLE); //录音完成，显示保存按钮
				booknote_record_start_btn.setVisibility(View.GONE);
				booknote_record_end_btn.setVisibility(View.GONE);
				booknote_record_again_btn.setVisibility(View.VISIBLE);//录音完成，显示再次录音按钮
				booknote_audition_btn.setVisibility(View.VISIBLE);
				booknote_audition_btn.setText(R.string.booknote_record_audition);//显示试听按钮
				booknote_audition_btn.setBackgroundResource(R.drawable.button_shape);
				
				// After recording, the ring shows the length as a title; after playback it is also
				// filled to the full sample length.
				if (mIsRecordBooknote) {
					//停止录制后显示时长
					round_progress_bar.setRoundTitle(String.valueOf(mRecorder.sampleLength()) + "S");
					round_progress_bar.setRoundTitleId(Color.WHITE);
					round_progress_bar.setImageIsDisplayable(false);
					round_progress_bar.setTextSize(20);
					round_progress_bar.postInvalidate();
				} else {
					//停止播放后显示时长
					round_progress_bar.setProgress((int) mRecorder.sampleLength());
					round_progress_bar.setRoundTitle(String.valueOf(mRecorder.sampleLength()) + "S");
					round_progress_bar.setRoundTitleId(Color.WHITE);
					round_progress_bar.setImageIsDisplayable(false);
					round_progress_bar.setTitleDisplayable(true);
					round_progress_bar.setTextSize(20);
					round_progress_bar.postInvalidate();
				}
			}
		} else if (state == 1) {
			// 开始录制
			mIsRecordBooknote = true;
			
			// While recording, only the End button is visible.
			booknote_save_btn.setVisibility(View.GONE); //录音中，隐藏保存按钮
			booknote_record_start_btn.setVisibility(View.GONE);
			booknote_record_end_btn.setVisibility(View.VISIBLE);//录音中，显示结束录音按钮
			booknote_record_again_btn.setVisibility(View.GONE);
			booknote_audition_btn.setVisibility(View.GONE); //录音中，隐藏试听按钮
			
			round_progress_bar.setRoundImageId(R.drawable.ic_mic_on);
			round_progress_bar.setRoundTitleId(R.string.booknote_recording);
			round_progress_bar.setTitleDisplayable(true);
			round_progress_bar.setTextSize(16);
			round_progress_bar.postInvalidate();
		} else if (state == 2) {
			// 开始放音
			mIsRecordBooknote = false;
			// Marks playback as active, so further audition clicks are ignored until the recorder
			// is idle.
			mIsPlayingBooknote = true;
			
			booknote_save_btn.setVisibility(View.VISIBLE); //放音中，显示保存按钮
			booknote_record_start_btn.setVisibility(View.GONE);
			booknote_record_end_btn.setVisibility(View.GONE);
			booknote_record_again_btn.setVisibility(View.VISIBLE);//放音中，显示再次录音按钮
			booknote_audition_btn.setVisibility(View.VISIBLE);
			booknote_audition_btn.setText(R.string.booknote_record_auditioning);//放音中，显示试听中文字
			booknote_audition_btn.setBackgroundResource(R.drawable.button_shape_dash);
			
			round_progress_bar.setRoundImageId(R.drawable.ic_play);
			round_progress_bar.setImageIsDisplayable(true);
			round_progress_bar.setTitleDisplayable(false);
			round_progress_bar.postInvalidate();
		} 

		// Refreshing here also starts the one-second timer whenever the new state is recording or
		// playing.
		updateRoundProgressView();
	}

	/**
	 * Called by the Recorder on each state change; holds the wake lock during recording or
	 * playback and releases it otherwise.
	 */
	public void onStateChanged(int state) {
		FBLog.d(TAG, "[onStateChanged] state: " + state);

		if (state == 2 || state == 1) {
			myWakeLock.acquire(); // 录制或放音中保持唤醒
		} else {
			// Release is guarded by isHeld so that idle states reached without a prior acquire do
			// not release an unheld lock.
			if (myWakeLock.isHeld()) {
				myWakeLock.release();
			}
		}

		updateUi();
	}

	/**
	 * Stops the recorder and shows a dialog whose message depends on the error code; codes 2 and 3
	 * come from the storage checks in onClick, and any unlisted code gets the generic message.
	 */
	public void onError(int error) {
		FBLog.d(TAG, "[onError] error: " + error);

		mRecorder.stop();

		Resources res = getResources();

		String message = null;
		if (error == 2) {
			message = res.getString(R.string.booknote_audio_sdcard_no_find_error);
		} else if (error == 3) {
			message = res.getString(R.string.booknote_audio_sdcard_fill_error);
		} else if (error == 4
				|| error == 5) {
			message = res.getString(R.string.booknote_audio_internal_app_error);
		} else if (error == 1) {
			message = res.getString(R.string.booknote_audio_play_error);
		} else if (error == 6) {
			message = res.getString(R.string.booknote_audio_bt_sco_error);
		} else if (error == 7) {
			message = res.getString(R.string.tts_no_headset_alert_message);
		} else if (error == 8) {
			message = res.getString(R.string.tts_no_bt_headset_alert_message);
		} else {
			message = res.getString(R.string.booknote_audio_unknown_error);
		}

		if (message != null) {
			TextAlertDialog.Builder builder = new TextAlertDialog.Builder(
					SelectionBooknoteEditActivity.this);
			builder.setTitle(R.string.booknote_audio_error_title);
			builder.setMessage(message);
			builder.setPositiveButton(R.string.button_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// A non-default font scale is reset through the getResources override below.
		if (newConfig.fontScale != 1) {
			getResources();
		}

		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Forces the configuration back to defaults whenever the font scale differs from 1, so this
	 * screen ignores the system font size setting.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale != 1) { // 非默认值
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults(); // 设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}

		return res;
	}

}
