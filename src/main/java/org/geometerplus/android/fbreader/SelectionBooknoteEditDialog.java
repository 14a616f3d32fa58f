/*
 * Shows a modal dialog that edits a booknote either as typed text or as a short audio recording,
 * then hands the result to FBReaderApp.saveBooknote. Button clicks go through onClick, which
 * drives a Recorder. The Recorder reports back through onStateChanged and onError, and
 * onStateChanged redraws the buttons and progress ring via updateUi, which also starts a
 * once-per-second progress loop run through mHandler. mIsTextBooknote decides which kind of note
 * Save writes, and mRecordPathName names the one file that recording, playback, deletion and
 * saving all act on. A wake lock is held while the recorder is in state 1 or 2.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import org.zenvovel.util.FBLog;
import org.zenvovel.util.Recorder;
import org.zenvovel.util.RemainingTimeCalculator;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Listens for clicks on every button in the layout, and for recorder state changes and errors, so
 * all control flow returns to this dialog.
 */
public class SelectionBooknoteEditDialog extends Dialog implements View.OnClickListener,Recorder.OnStateChangedListener {
	
	private Context mContext;
	private final FBReaderApp mFBReader;
	private final Booknote mBooknote;
	private final InputMethodManager mIMM;
	private static final String TAG = "SelectionBooknoteEditDialog";
	/**
	 * Tells updateUi which idle layout to show: true once the recorder has been in state 1, false
	 * once it has been in state 2.
	 */
	private boolean mIsRecordBooknote = true;
	/**
	 * Chooses the booknote type written on Save; it starts as text and each press of the switch
	 * button flips it.
	 */
	private boolean mIsTextBooknote = true;
	private TextView title;
	private LinearLayout booknote_switch_layout;
	private ImageButton booknote_switch_btn;
	private TextView booknote_switch_txt;
	private EditText booknote_text;
    private RoundProgressBar round_progress_bar;//环形进度条
    private Button booknote_cancel_btn;
    private Button booknote_save_btn;
    private Button booknote_record_start_btn;
    private Button booknote_record_end_btn;
	private Button booknote_audition_start_btn;
	private Button booknote_audition_end_btn;
	
	private PowerManager.WakeLock myWakeLock;
    private Recorder mRecorder;
	/**
	 * Bit rate given to mRemainingTimeCalculator just before each recording starts.
	 */
	private static final int BITRATE_3GPP = 5900;
	/**
	 * Limit checked against recorder progress in updateRoundProgressView; once progress reaches it
	 * during recording, the recording is stopped.
	 */
	private static final int MAX_RECORD_TIME = 60;
	private RemainingTimeCalculator mRemainingTimeCalculator;
	private String mRecordPathDirectory;
	/**
	 * Current recording file; it starts as temp.mp3 in the booknotes directory and is replaced
	 * with a unique name each time recording starts.
	 */
	private String mRecordPathName;
   
	public SelectionBooknoteEditDialog(Context context,FBReaderApp fbreader,Booknote booknote) {
		super(context, R.style.dialog);
		this.mContext = context;
		this.mFBReader = fbreader;
		this.mBooknote = booknote;
		this.mIMM = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Recordings live under fbreader/booknotes on external storage; the directory is created
		// here if absent, and a failed mkdirs is only logged.
		mRecordPathDirectory = Environment.getExternalStorageDirectory().getPath() + "/fbreader/booknotes";
		mRecordPathName = mRecordPathDirectory + "/" + "temp" + ".mp3";
		File f = new File(mRecordPathDirectory);
        if (!(f.exists())) {
        	boolean isExist = f.mkdirs();
        	FBLog.d(TAG,"Record path dir create: " + isExist);
        }
	    mRecorder = new Recorder(context);
		mRecorder.setOnStateChangedListener(this); 
	    mRemainingTimeCalculator = new RemainingTimeCalculator();	    
	    PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	    // Screen-dim wake lock that onStateChanged takes so the device stays awake during
	    // recording or playback.
	    myWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "SoundRecorder");
	}

    @Override 
	protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.edit_booknote_dialog);
    	title = (TextView) findViewById(R.id.edit_booknote_title);
    	booknote_switch_layout = (LinearLayout)findViewById(R.id.booknote_switch_layout);
    	booknote_switch_btn = (ImageButton)findViewById(R.id.booknote_switch_btn);
    	booknote_switch_txt = (TextView)findViewById(R.id.booknote_switch_txt);
    	booknote_text = (EditText) findViewById(R.id.booknote_text);
    	round_progress_bar = (RoundProgressBar) findViewById(R.id.round_progress_bar);
        booknote_cancel_btn = (Button) findViewById(R.id.booknote_cancel_btn);
        booknote_save_btn = (Button) findViewById(R.id.booknote_save_btn);
        booknote_record_start_btn = (Button) findViewById(R.id.booknote_record_start_btn);
    	booknote_record_end_btn = (Button)findViewById(R.id.booknote_record_end_btn);
    	booknote_audition_start_btn = (Button) findViewById(R.id.booknote_audition_start_btn);
    	booknote_audition_end_btn = (Button) findViewById(R.id.booknote_audition_end_btn);
		// A booknote that already has original text is edited as text only, so the switch to audio
		// is hidden and the field starts with the current text.
		if (mBooknote.getOriginalText() != null && !mBooknote.getOriginalText().isEmpty()) { //隐藏编辑切换音频转文字功能
			booknote_switch_layout.setVisibility(View.GONE);
			title.setText(R.string.booknote_edit_title);
			booknote_text.setText(mBooknote.getText());
		}

		// The watcher keeps Save disabled until the trimmed text is non-empty and differs from the
		// booknote's current text.
		booknote_text.addTextChangedListener(mTextWatcher);//对编辑按钮样式的处理
        booknote_switch_btn.setOnClickListener(this);
		booknote_save_btn.setEnabled(false);
        booknote_save_btn.setOnClickListener(this);
        booknote_cancel_btn.setOnClickListener(this); 
        booknote_record_start_btn.setOnClickListener(this);
        booknote_record_end_btn.setOnClickListener(this);
        booknote_audition_start_btn.setOnClickListener(this);
        booknote_audition_end_btn.setOnClickListener(this);
        // Not cancelable, so the dialog closes only through Cancel or Save, which discard or store
        // the recording.
        setCancelable(false); 
    }
    
	@Override
	public void onClick(View v) {  	
		if (v.getId() == R.id.booknote_cancel_btn) {
        	mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);
			// Removes whatever file mRecordPathName names, so an unsaved recording is not left on
			// storage.
			mRecorder.delete(mRecordPathName);
        	this.dismiss();
        } else if (v.getId() == R.id.booknote_save_btn) {
			if (mIsTextBooknote) {
				mBooknote.setType(Booknote.Type.Text);
				mBooknote.setText(booknote_text.getText().toString());//修改实际内容
			} else {
				mBooknote.setType(Booknote.Type.Audio);
				// The booknote's existing text is kept as its original text, and the note is
				// pointed at the recorded file.
				mBooknote.setOriginalText(mBooknote.getText());
				mBooknote.setVoiceLocalPath(mRecordPathName);
				mRecorder.addToMediaDB();
			}
			mFBReader.saveBooknote(mBooknote);
			this.dismiss();
		} else if (v.getId() == R.id.booknote_switch_btn) {
			// Each toggle flips the mode and resets the views for it; switching back to text
			// discards the last recording and disables Save until the watcher sees new text.
			mIsTextBooknote = !mIsTextBooknote;
			if (mIsTextBooknote) {
 				booknote_switch_btn.setImageResource(R.drawable.ic_mic);
				booknote_switch_txt.setText(R.string.booknote_switch_audio);
				booknote_text.setVisibility(View.VISIBLE);
				round_progress_bar.setVisibility(View.GONE);
				booknote_cancel_btn.setVisibility(View.VISIBLE);
				booknote_save_btn.setVisibility(View.VISIBLE);
				booknote_audition_start_btn.setVisibility(View.GONE);
				booknote_audition_end_btn.setVisibility(View.GONE);
				booknote_record_start_btn.setVisibility(View.GONE);
				booknote_record_end_btn.setVisibility(View.GONE);
				booknote_save_btn.setEnabled(false);
				mIMM.showSoftInput(booknote_text, InputMethodManager.SHOW_FORCED);
				mRecorder.delete(mRecordPathName);// 点击时删除上一次录音。
			} else {
				booknote_switch_btn.setImageResource(R.drawable.ic_pen);
				booknote_switch_txt.setText(R.string.booknote_switch_text);
				booknote_text.setVisibility(View.GONE);
				round_progress_bar.setVisibility(View.VISIBLE);
				booknote_cancel_btn.setVisibility(View.GONE);
				booknote_save_btn.setVisibility(View.GONE);
				booknote_audition_start_btn.setVisibility(View.GONE);
				booknote_audition_end_btn.setVisibility(View.GONE);
				booknote_record_start_btn.setVisibility(View.VISIBLE);
				booknote_record_end_btn.setVisibility(View.GONE);
				// Save is enabled here but stays hidden until updateUi shows it after a recording
				// ends.
				booknote_save_btn.setEnabled(true);
				mIMM.hideSoftInputFromWindow(booknote_text.getWindowToken(), 0);
				round_progress_bar.setProgress(0);
				round_progress_bar.setRoundImageId(R.drawable.ic_mic_off);
				round_progress_bar.setImageIsDisplayable(true);
				round_progress_bar.setTitleDisplayable(false);
				round_progress_bar.postInvalidate();
			}
        } else if (v.getId() == R.id.booknote_record_start_btn) {
    		// Storage is checked before every start; failures go through onError with codes 2 and
    		// 3, which also stops the recorder and shows an alert.
    		mRemainingTimeCalculator.reset();
    		if (!Environment.getExternalStorageState().equals(
    				Environment.MEDIA_MOUNTED)) {
    			onError(2);// 未找到SD卡
    		} else if (!mRemainingTimeCalculator.diskSpaceAvailable()) {
    			onError(3);// SD卡已满
    		} else {
				mRemainingTimeCalculator.setBitRate(BITRATE_3GPP);//设置比特率
				// The name is unique per attempt: user id 7 and user book id 42 give
				// booknotes/7_42_<millis>.mp3, so each recording gets its own file.
				mRecordPathName = mRecordPathDirectory + "/" + mBooknote.getUserId() + "_" + mBooknote.getUserBookId() + "_" + System.currentTimeMillis() + ".mp3";
				FBLog.d(TAG, "[onClick] mRecordPathName: " + mRecordPathName);
				mRecorder.startRecording(mRecordPathName);
    		}
    	
    	} else if (v.getId() == R.id.booknote_record_end_btn) {
			// Stopping triggers onStateChanged, which switches to the idle layout with playback
			// and Save.
			mRecorder.stop();
		} else if (v.getId() == R.id.booknote_audition_start_btn) {
			mRecorder.startPlayback(mRecordPathName);
		} else if (v.getId() == R.id.booknote_audition_end_btn) {
    		mRecorder.stop();
    	} 
    }
    
  @Override
  public void onStop() {
      // State is read before stop() because stopping changes it; a recording or playback cut off
      // by the dialog stopping has its file deleted.
      int state = mRecorder.state();
      mRecorder.stop();
      // 1: 录音中, 2: 播放中
      if (state == 1
              || state == 2) {
    	  mRecorder.delete(mRecordPathName);// 删除录音
      }
      super.onStop();
  }
    
    
  /**
   * Shows live progress while the recorder is busy, or the finished sample length when idle, and
   * reschedules itself every second only while busy. Example: at progress 60 in state 1 the
   * recording is stopped; this call still reschedules once because state was read before stop, and
   * the next run finds the recorder idle and ends the loop.
   */
  private void updateRoundProgressView() {
	  long time;
	  boolean isInUse;
	  int state = mRecorder.state();  
	  if (state == 1  || state == 2) {	  
		  time = mRecorder.progress();
		  isInUse = true;
	  } else {
		  time = mRecorder.sampleLength();
		  isInUse = false;
	  }
	  round_progress_bar.setProgress((int)time);
      
	  if (state == 1 && time >= MAX_RECORD_TIME) {
	    	mRecorder.stop();
	  }
	  
	  if (isInUse) {	
	      mHandler.postDelayed(mUpdateTimer, 1000);
	  }
  } 
    
  /**
   * Maps recorder state to the visible controls, then refreshes the ring; state 0 is idle, 1 is
   * recording and 2 is playing.
   */
  private void updateUi() {
      int state = mRecorder.state();
	  FBLog.d(TAG, "[updateUi] state: " + state);
	  if (state == 0) {// 空闲
		  // A zero sample length means nothing was recorded, so the record-start layout stays as
		  // it is.
		  if (mRecorder.sampleLength() == 0) {//未录入时不做处理
		  } else {
			  // After a recording, the review controls appear with the length shown as, for
			  // example, "12S". After playback, only the buttons that playback disabled are
			  // re-enabled.
			  if (mIsRecordBooknote) {
				  booknote_switch_btn.setEnabled(true);
				  booknote_cancel_btn.setVisibility(View.VISIBLE);
				  booknote_save_btn.setVisibility(View.VISIBLE);
				  booknote_record_start_btn.setVisibility(View.GONE);
				  booknote_record_end_btn.setVisibility(View.GONE);
				  booknote_audition_start_btn.setVisibility(View.VISIBLE);
				  booknote_audition_end_btn.setVisibility(View.GONE); 
				  round_progress_bar.setRoundTitle(mRecorder.sampleLength() + "S");
				  round_progress_bar.setRoundTitleId(-1);
				  round_progress_bar.setImageIsDisplayable(false);
				  round_progress_bar.setTextSize(20);
				  round_progress_bar.postInvalidate();
			  } else {
				  booknote_switch_btn.setEnabled(true);
				  booknote_cancel_btn.setEnabled(true);
				  booknote_save_btn.setEnabled(true);
				  booknote_audition_start_btn.setVisibility(View.VISIBLE);	
				  booknote_audition_end_btn.setVisibility(View.GONE); 
				  round_progress_bar.setProgress(mRecorder.sampleLength());
				  round_progress_bar.setRoundTitle(mRecorder.sampleLength() + "S");
				  round_progress_bar.setRoundTitleId(-1);
				  round_progress_bar.setImageIsDisplayable(false);
				  round_progress_bar.setTitleDisplayable(true);
				  round_progress_bar.setTextSize(20);
				  round_progress_bar.postInvalidate();
			  }
		  }
	  } else if (state == 1) {// 录音中
		  // Entering state 1 marks the next idle layout as the after-recording one and blocks
		  // switching mode mid-recording.
		  mIsRecordBooknote = true;
		  booknote_switch_btn.setEnabled(false);
		  booknote_cancel_btn.setVisibility(View.GONE);
		  booknote_save_btn.setVisibility(View.GONE);
		  booknote_record_start_btn.setVisibility(View.GONE);
		  booknote_record_end_btn.setVisibility(View.VISIBLE);
		  booknote_audition_start_btn.setVisibility(View.GONE);
		  booknote_audition_end_btn.setVisibility(View.GONE); 
		  round_progress_bar.setRoundImageId(R.drawable.ic_mic_on);
		  round_progress_bar.setRoundTitleId(R.string.booknote_recording);
		  round_progress_bar.setTitleDisplayable(true);
		  round_progress_bar.setTextSize(16);
		  round_progress_bar.postInvalidate();
      } else if (state == 2) {// 播放中
    	  // Playback disables Cancel, Save and the mode switch so the file cannot be deleted or
    	  // saved while it plays.
    	  mIsRecordBooknote = false;
		  booknote_switch_btn.setEnabled(false);
		  booknote_cancel_btn.setEnabled(false);
		  booknote_save_btn.setEnabled(false);
		  booknote_audition_start_btn.setVisibility(View.GONE);	
		  booknote_audition_end_btn.setVisibility(View.VISIBLE);
		  round_progress_bar.setRoundImageId(R.drawable.ic_play);
		  round_progress_bar.setImageIsDisplayable(true);
		  round_progress_bar.setTitleDisplayable(false);
		  round_progress_bar.postInvalidate();
      }
      // Runs after every state change, so the ring is refreshed and, while the recorder is busy,
      // the one-second loop is started.
      updateRoundProgressView();
  }
  
  @Override
  public void onStateChanged(int state) {
	  FBLog.d(TAG, "[onStateChanged] state: " + state);
      if (state == 1
    		  || state == 2) {
          // The lock is acquired on every change into state 1 or 2; any other state releases it if
          // held.
          myWakeLock.acquire(); // we don't want to go to sleep while recording or playback         
      } else {
          if (myWakeLock.isHeld()) {
              myWakeLock.release();
          }
      }
      updateUi();
 }
                     
  @Override
  public void onError(int error) {     
	  FBLog.d(TAG, "[onError] error: " + error);
      // Any error stops the recorder first; codes without a case leave message null and show no
      // alert.
      mRecorder.stop();
      Resources res = mContext.getResources();
	  String message = null;
      switch (error) {
          case 2:
        	  message = res.getString(R.string.booknote_audio_sdcard_no_find_error);
              break;
          case 3:
        	  message = res.getString(R.string.booknote_audio_sdcard_fill_error);
              break;
          case 4:
          case 5:
        	  message = res.getString(R.string.booknote_audio_internal_app_error);
              break;
          case 1:
        	  message = res.getString(R.string.booknote_audio_play_error);
              break;
          case 6:
        	  message = res.getString(R.string.booknote_audio_bt_sco_error);
              break;
          case 7:
        	  message = res.getString(R.string.tts_no_headset_alert_message);
              break;
          case 8:
        	  message = res.getString(R.string.tts_no_bt_headset_alert_message);
              break;
      }

      if (message != null) {
    	  TextAlertDialog.Builder alertdialog = new TextAlertDialog.Builder(mContext);
          alertdialog.setTitle(R.string.booknote_audio_error_title);	
          alertdialog.setMessage(message);
          alertdialog.setPositiveButton(
        		  R.string.button_ok,
        		  new OnClickListener() {
        			  @Override
        			  public void onClick(DialogInterface dialog, int which) {
        				  dialog.dismiss();
        			  }
        		  });
          alertdialog.create().show();
      }
  }

    /**
     * The handler is bound to the looper of the thread that constructs the dialog, so mUpdateTimer
     * runs on that thread.
     */
    private final Handler mHandler = new Handler();
    private Runnable mUpdateTimer = new Runnable() {
        @Override
        public void run() {
            updateRoundProgressView();
        }
    };
    
    private TextWatcher mTextWatcher= new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	// Example: with current text "note", typing " note " trims to "note" and keeps Save
        	// disabled, while "notes" enables it.
        	String string = booknote_text.getText().toString().trim();
			String origText = mBooknote.getText();
        	boolean enabled = !string.isEmpty() && !origText.equals(string);
        	FBLog.d(TAG, "[TextWatcher] enabled: " + enabled);
        	booknote_save_btn.setEnabled(enabled);
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
    };
}
