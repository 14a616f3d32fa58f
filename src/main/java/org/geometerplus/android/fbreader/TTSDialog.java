/*
 * Shows the text-to-speech settings panel, where the user picks a voice, sets the speech rate and
 * sets the music volume. Voice and rate are stored in options on the base text style, and volume
 * goes straight to the audio manager. A voice change reinitialises the engine through the
 * "ttsBook" action at once, and voice and rate changes are also written as behaviour log entries.
 * When the dialog closes, onDismiss restarts the engine, or stops it if the exit button was used.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.zallenex.record.LogWriter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.book.TTSData;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.options.ZLIntegerOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.R;

public class TTSDialog extends Dialog{
	// 标识
	private final static String TAG = "TTSDialog";
			
	// 变量 & 对象
	private final ZLTextBaseStyle       myBaseStyle;
	private final FBReaderApp           myFBReader;
	private final ViewOptions           myViewOptions;
	private final ZLTextStyleCollection myStyleCollection;
	private final ZLIntegerOption       myTTSResourceIdOption;
	private final ZLIntegerRangeOption  myTTSSpeechRateOption;
	private Context                     mContext;
	
	private LinearLayout btn_exit;
	private Button       btn_nansheng,btn_nusheng,btn_nutong;
	private SeekBar      seekbar_speed,seekbar_volume;
	private AudioManager mAudioManager;
	
	/**
	 * Rate read from the option when the dialog is built; it is used only to place the speed
	 * slider at first.
	 */
	private int 	     myTTSSpeechRate; 
	/**
	 * Set only by the exit button, so that onDismiss can tell a stop from a plain close.
	 */
	private boolean      myIsTTSExit;
	/**
	 * Set by a voice or speed change, and cleared when the user clicks the voice that is already
	 * selected.
	 */
	private boolean      myIsTTSConfigChanged;
	/**
	 * Voice selected when the dialog was built; onCreate uses it only to highlight the matching
	 * button.
	 */
	private QuavaDorConstants.ResourceType myAITTSResourceType;
	
	/**
	 * Formats the timestamp carried by each behaviour log entry.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	// 构造函数
	public TTSDialog(Context context,FBReaderApp fbReader){
		super(context,R.style.dialog);
		mContext = context;
		myFBReader = fbReader;
		
		myViewOptions = myFBReader.ViewOptions;
		myStyleCollection = myViewOptions.getTextStyleCollection();
		myBaseStyle = myStyleCollection.getBaseStyle();
		
		myTTSResourceIdOption = myBaseStyle.TTSResourceIdOption;
		myTTSSpeechRateOption = myBaseStyle.TTSSpeechRateOption;
		
		// The option stores the enum ordinal, so its value must be a valid index into
		// ResourceType.values(), or this line throws.
		myAITTSResourceType = QuavaDorConstants.ResourceType.values()[myTTSResourceIdOption.getValue()];
		
		myTTSSpeechRate = myTTSSpeechRateOption.getValue();
		myIsTTSExit = false;
		myIsTTSConfigChanged = false;
		
		FBLog.d(TAG, "[TTSDialog] ResourceType: " + myAITTSResourceType + ", SpeechRate: " + myTTSSpeechRate);  
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tts_dialog);
		
		btn_exit = (LinearLayout)findViewById(R.id.btn_exit);
		btn_nansheng = (Button)findViewById(R.id.btn_nansheng);
		btn_nusheng  = (Button)findViewById(R.id.btn_nusheng);
		btn_nutong   = (Button)findViewById(R.id.btn_nutong);
		
		seekbar_speed = (SeekBar)findViewById(R.id.seekbar_speed);
		seekbar_volume = (SeekBar)findViewById(R.id.seekbar_volume);
		
		btn_nansheng.setOnClickListener(ttsResourceChanged);
		btn_nusheng.setOnClickListener(ttsResourceChanged);
		btn_nutong.setOnClickListener(ttsResourceChanged);
		
		seekbar_speed.setOnSeekBarChangeListener(speedSeekbarOnChange);
		
		seekbar_volume.setOnSeekBarChangeListener(volumeSeekbarOnChange);
		
		// Only the current voice's button gets the highlight shape; for ZhiLin, none of the three
		// buttons is highlighted.
		if(myAITTSResourceType == QuavaDorConstants.ResourceType.NuSheng){
			btn_nusheng.setBackgroundResource(R.drawable.button_shape);
		}else if(myAITTSResourceType == QuavaDorConstants.ResourceType.NanSheng){
			btn_nansheng.setBackgroundResource(R.drawable.button_shape);
		}else if(myAITTSResourceType == QuavaDorConstants.ResourceType.NuTong){
			btn_nutong.setBackgroundResource(R.drawable.button_shape);
		}
		
		// The slider shows the rate minus 5; for example, a stored rate of 10 gives progress 5,
		// and the speed listener adds the 5 back.
		seekbar_speed.setProgress(myTTSSpeechRate - 5);
		
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		seekbar_volume.setMax(10);
		// The volume slider starts from the current music stream volume, on the same 0 to 10 scale
		// as its maximum.
		int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		seekbar_volume.setProgress(currentVolume);
		
		// The flag must be set before dismiss(), because the dismiss listener reads it.
		btn_exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myIsTTSExit = true;
				dismiss();
			}
		});
		
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				// Whether or not the settings changed, a plain close sends Start; only the exit
				// button sends Stop.
				if(!myIsTTSExit){
					if(myIsTTSConfigChanged){
						FBLog.d(TAG, "[TTSDialog->onDismiss] TTS Setting Changed, TTSEngine Restart...");
						myFBReader.runAction("ttsBook", QuavaDorService.TTSEngineAction.Start);
					}else{
						FBLog.d(TAG, "[TTSDialog->onDismiss] TTS Setting Not Changed, TTSEngine Resume");
						myFBReader.runAction("ttsBook", QuavaDorService.TTSEngineAction.Start);
					}
				}else{
					FBLog.d(TAG, "[TTSDialog->onDismiss] TTS Stop, TTSEngine Stop");
					myFBReader.runAction("ttsBook", QuavaDorService.TTSEngineAction.Stop);
				}	
			}
		});
	}
	
	/**
	 * Handles the voice buttons: it moves the highlight, stores the new voice ordinal,
	 * reinitialises the engine and logs the chosen voice.
	 */
	private View.OnClickListener ttsResourceChanged = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			// The voice label for the log defaults to "woman", and NuSheng and ZhiLin keep that
			// label.
			String voice = "woman";
			
			// The current voice is read from the option instead of the field, so it reflects
			// changes made earlier in this dialog.
			QuavaDorConstants.ResourceType currentResourceType = QuavaDorConstants.ResourceType.values()[myTTSResourceIdOption.getValue()];
			
			if(v.getId() == R.id.btn_nansheng && currentResourceType != QuavaDorConstants.ResourceType.NanSheng){
				btn_nusheng.setBackgroundResource(R.drawable.button_shape_none);
				btn_nutong.setBackgroundResource(R.drawable.button_shape_none);
				btn_nansheng.setBackgroundResource(R.drawable.button_shape);
				myTTSResourceIdOption.setValue(QuavaDorConstants.ResourceType.NanSheng.ordinal());
				myIsTTSConfigChanged = true;
				
				voice = "man";
			}else if(v.getId() == R.id.btn_nusheng && currentResourceType != QuavaDorConstants.ResourceType.NuSheng){
				btn_nansheng.setBackgroundResource(R.drawable.button_shape_none);
				btn_nutong.setBackgroundResource(R.drawable.button_shape_none);
				btn_nusheng.setBackgroundResource(R.drawable.button_shape);
				myTTSResourceIdOption.setValue(QuavaDorConstants.ResourceType.NuSheng.ordinal());
				myIsTTSConfigChanged = true;
				
				
			}else if(v.getId() == R.id.btn_nutong && currentResourceType != QuavaDorConstants.ResourceType.NuTong){
				btn_nansheng.setBackgroundResource(R.drawable.button_shape_none);
				btn_nusheng.setBackgroundResource(R.drawable.button_shape_none);
				btn_nutong.setBackgroundResource(R.drawable.button_shape);
				myTTSResourceIdOption.setValue(QuavaDorConstants.ResourceType.NuTong.ordinal());
				myIsTTSConfigChanged = true;
				
				voice = "child";
			}else if(v.getId() == R.id.btn_zhilin && currentResourceType != QuavaDorConstants.ResourceType.ZhiLin){
				btn_nansheng.setBackgroundResource(R.drawable.button_shape_none);
				btn_nusheng.setBackgroundResource(R.drawable.button_shape_none);
				btn_nutong.setBackgroundResource(R.drawable.button_shape_none);
				myTTSResourceIdOption.setValue(QuavaDorConstants.ResourceType.ZhiLin.ordinal());
				myIsTTSConfigChanged = true;
				
				
			}else{
				// Clicking the voice that is already selected stores nothing and sends no Init,
				// and it also clears a change flag set earlier by the speed slider.
				myIsTTSConfigChanged = false;
				return;
			}		
			FBLog.d(TAG, "[TTSDialog->buttonClick] TTS Resource Changed, TTSEngine Reinit...");
			// Every path that reaches here has just stored a different voice, so the engine is
			// sent Init right away.
			myFBReader.runAction("ttsBook", QuavaDorService.TTSEngineAction.Init);
			
			
			// Every branch that reaches this line has set the flag, so the log entry is always
			// written; it holds the user, book, voice label, time and a version value, serialised
			// with Gson.
			if(myIsTTSConfigChanged) {
				TTSData ttsData = new TTSData(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), voice, format.format(new Date()), FBReader.mBookOpenParameters.einkVersion);
				Gson gson = new Gson();
				LogWriter.writeLog("BEH-", gson.toJson(ttsData));
			}
		}
	};
	
	// 调节进度条
	private SeekBar.OnSeekBarChangeListener speedSeekbarOnChange = new SeekBar.OnSeekBarChangeListener(){
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
			// The listeners are attached before onCreate calls setProgress, so this check keeps
			// those first calls from writing the option or logging.
			if(fromUser){
				// Turns slider progress back into a speech rate; for example, progress 3 gives a
				// rate of 8.
				int progressValue = seekbar_speed.getProgress() + 5;
				FBLog.d(TAG, "[seekbarOnChange] progressValue: " + progressValue + ", fromUser: " + fromUser);
				if(myTTSSpeechRateOption != null){
					myTTSSpeechRateOption.setValue(progressValue);
					myIsTTSConfigChanged = fromUser;
					
					// For a speed change, the new rate as a string takes the place of the voice
					// label in the log entry.
					TTSData ttsData = new TTSData(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), String.valueOf(progressValue), format.format(new Date()), FBReader.mBookOpenParameters.einkVersion);
					Gson gson = new Gson();
					LogWriter.writeLog("BEH-", gson.toJson(ttsData));
				}
				
			}	
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			
		}
	};
	
	private SeekBar.OnSeekBarChangeListener volumeSeekbarOnChange = new SeekBar.OnSeekBarChangeListener(){
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			
			// The check skips the setProgress call made during onCreate, so opening the dialog
			// does not write the volume back.
			if(fromUser){
				int currentVolume = seekbar_volume.getProgress();
				FBLog.d(TAG, "currentVolume: " + currentVolume);				
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);
				
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar arg0) {
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar arg0) {
			
		}
	};
	
}
