/*
 * Reads book text aloud through a local text-to-speech engine that must first be authorized over
 * Wi-Fi, and turns pages while reading. onCreate prepares the authorization engine, the handlers
 * and the saved screen-off timeout. onInit must then be given the reader app: it builds the speech
 * engine and starts watching Wi-Fi so authorization can be retried. startSpeak speaks each chunk
 * of page text and carries any tail after the last punctuation mark into the next call; when a
 * chunk completes, the listener turns the page and asks the app to start speaking again. The
 * shared status flags are reported to one optional TTSStatusListener, and the screen is kept on
 * while audio plays and restored when playback ends.
 */
package org.geometerplus.android.fbreader;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import cn.system.util.SystemUtil;

import com.quavador.AIError;
import com.quavador.common.AIConstant;
import com.quavador.common.Util;
import com.quavador.export.engines.AILocalTTSEngine;
import com.quavador.export.listeners.AIAuthListener;
import com.quavador.export.listeners.AITTSListener;
import com.quavador.speech.AIAuthEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import org.zenvovel.util.FBLog;
import org.zenvovel.util.Headset;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;

public class QuavaDorService extends Service {
	private static final String TAG = "QuavaDorService";
	/**
	 * Passed to setScreenOffTime while speaking. mScreenOffTimeout starts as this value and
	 * onCreate replaces it with the device's own timeout, which the stop paths restore.
	 */
	private static int KEEP_SCRENN_ON = -1;

	/**
	 * Treated as a set of characters: startSpeak looks up one character at a time with indexOf, so
	 * any character here counts as a break. ASCII ',' '.' '!' ':' ';' '?' '/' '|' '-' are among
	 * them.
	 */
	private final String mPattern="\uff0c\u3002\uff01\uff1a\uff1b\u3001|\u3001\uff1f--\u2026\u2026\uff0c\u3002\uff01\uff1a\uff1b\uff3c\uff5c\u3001\uff1f\uff0d\uff0d\u2026\u2026,.!:;\\|?/--\uff0c\uff0e\uff01\uff1a\uff1b\uff3c\uff5c\uff0f\uff1f\uff0d\uff0d";

	private QuavaDorBinder mQuavaDorBinder;
	private AILocalTTSEngine mAILocalTTSEngine;
	private FBReaderApp mFBReaderApp;
	/**
	 * mTTSIsPlaying is set by onReady and cleared by completion on the last page, by errors and by
	 * stopSpeak. mTTSIsManualInit records the argument of the latest init.
	 */
	private boolean mTTSIsPlaying, mTTSIsManualInit;
	private TTSStatusListener mTTSStatusListener;
	private Headset mHeadset;
	private Handler mHandler, mAIAuthEngineHandler;
	/**
	 * Tail of the previous text after its last punctuation mark, prepended to the next text
	 * spoken; cleared by stopSpeak and onStartCommand.
	 */
	private String mTTSNextTimeString = "";
	private SystemUtil mSysUtil;
	private int mScreenOffTimeout = KEEP_SCRENN_ON;
	/**
	 * Stays None until initAILocalTTSEngine sets Init. The engine callback then moves it to
	 * Succeed or Failed, and ttsCheckReady allows speaking only on Succeed.
	 */
	private TTSInitStatus mTTSInitStatus = TTSInitStatus.None;
	private AIAuthEngine mAIAuthEngine;
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			FBLog.d(TAG, "[mNetworkReceiver] action: " + action);
			if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
				if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
					FBLog.d(TAG, "[mNetworkReceiver] wifi disabled");
				} else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
					FBLog.d(TAG, "[mNetworkReceiver] wifi enabled");
				}
			} else if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
				NetworkInfo nwInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
				if (nwInfo.getState().equals(NetworkInfo.State.DISCONNECTED)) {
					FBLog.d(TAG, "[mNetworkReceiver] wifi disconnected");
				} else if (nwInfo.getState().equals(NetworkInfo.State.CONNECTED) && !mTTSIsPlaying) {
					FBLog.d(TAG, "[mNetworkReceiver] wifi connected");
					// Reconnecting Wi-Fi while idle schedules an authorization check two seconds
					// later; while speaking, no check is made.
					mAIAuthEngineHandler.postDelayed(onAIAuthRunnable, 2000);
				}
			}
		}
	};
	private Runnable onAIAuthRunnable = new Runnable() {
		@Override
		public void run() {
			// Authorizes only when the engine exists and is not yet authorized, so repeated Wi-Fi
			// events do not repeat a successful authorization.
			if (mAIAuthEngine != null) {
				if (mAIAuthEngine.isAuthed()) {
					FBLog.d(TAG, "[onAIAuthRunnable] AI engine already authed");
				} else {
					FBLog.d(TAG, "[onAIAuthRunnable] AI engine unauthorized");
					doAIAuth();
				}
			}
		}
	};
	private AIAuthListener onAIAuthListener = new AIAuthListener() {
		@Override
		public void onAuthSuccess() {
			FBLog.d(TAG, "[onAIAuthListener] AI engine auth success");
			// A successful authorization rebuilds the speech engine as an automatic, not manual,
			// init.
			initAILocalTTSEngine(false);
		}

		@Override
		public void onAuthFailed(String error) {
			FBLog.d(TAG, "[onAIAuthListener] AI engine auth failed: " + error);
		}
	};

	public enum TTSEngineAction {None, Init, Start, Stop, Pause, Resume}
	private enum TTSInitStatus {None, Init, Succeed, Failed};

	/**
	 * Receives engine callbacks, updates the shared playing and init flags, and forwards each
	 * event to mTTSStatusListener when one is set.
	 */
	private class AILocalTTSListenerImpl implements AITTSListener {
		private boolean isTurnPageEnable = true;

		@Override
		public void onInit(int status) {
			// Status 0 means the engine loaded. Any other value marks init as failed, which makes
			// ttsCheckReady refuse to speak until a new init.
			if (0 == status) {
				FBLog.d(TAG, "[AILocalTTSListenerImpl->onInit] Init success");
				mTTSInitStatus = TTSInitStatus.Succeed;
				if (mTTSStatusListener != null) {
					mTTSStatusListener.onInitSucceed(mTTSIsManualInit);
				}
			} else {
				FBLog.d(TAG, "[AILocalTTSListenerImpl->onInit] Init failed: " + status);
				mTTSInitStatus = TTSInitStatus.Failed;
				if (mTTSStatusListener != null) {
					mTTSStatusListener.onInitFailed(mTTSIsManualInit);
				}
			}
		}

		@Override
		public void onReady(String id) {
			FBLog.d(TAG, "[AILocalTTSListenerImpl->onReady]");
			isTurnPageEnable = true;
			mTTSIsPlaying = true;
			if (mTTSStatusListener != null) {
				mTTSStatusListener.onPlaying();
			}
			// Keeps the screen on for as long as audio plays.
			mSysUtil.setScreenOffTime(KEEP_SCRENN_ON);
		}

		@Override
		public void onProgress(int currentTime, int totalTime, boolean isRefTextTTSFinished) {
		}

		@Override
		public void onCompletion(String id) {
			FBLog.d(TAG, "[AILocalTTSListenerImpl->onCompletion]");
			// At the end of a chunk, if a next page exists, the page is turned and speaking
			// restarts one second later through onStartTTSRunnable. On the last page, playback is
			// marked ended and the saved screen timeout returns.
			if (mFBReaderApp.getTextView().canScroll(ZLViewEnums.PageIndex.next)) {
				mFBReaderApp.runAction("nextPage");
				mHandler.postDelayed(onStartTTSRunnable, 1000);
			} else {
				mTTSIsPlaying = false;
				mSysUtil.setScreenOffTime(mScreenOffTimeout);
			}
		}

		@Override
		public void onError(String id, AIError error) {
			FBLog.d(TAG, "[AILocalTTSListenerImpl->onError]: " + error.toString());
			mTTSIsPlaying = false;
			// Stops the engine before reporting the error, and the saved screen timeout is
			// restored afterwards.
			mAILocalTTSEngine.stop();
			if (mTTSStatusListener != null) {
				mTTSStatusListener.onSpeakError();
			}
			mSysUtil.setScreenOffTime(mScreenOffTimeout);
		}
	}

	/**
	 * Returned by onBind so a bound client can call this service's methods directly.
	 */
	class QuavaDorBinder extends Binder {
		public QuavaDorService getService() {
	     		return QuavaDorService.this;
		}
	}

	public void setTTSStatusListener(TTSStatusListener listener) {
		mTTSStatusListener = listener;
	}

	/**
	 * Returns doAuth's result; initAILocalTTSEngine gives up when it is false.
	 */
	private boolean doAIAuth() {
		boolean authRet = mAIAuthEngine.doAuth();
		FBLog.d(TAG, "[doAIAuth] authRet: " + authRet);
		return authRet;
	}

	public void initAILocalTTSEngine(boolean isManualInit) {
		FBLog.d(TAG, "[initAILocalTTSEngine] isManualInit: " + isManualInit);
		// Stored so that later init callbacks and ttsCheckReady can tell listeners whether this
		// init was requested manually.
		mTTSIsManualInit = isManualInit;
		mTTSInitStatus = TTSInitStatus.Init;
		// An unauthorized engine needs Wi-Fi. Without a connected Wi-Fi network, the listener
		// hears onNetworkDisconnect and the method returns with status left at Init, so
		// ttsCheckReady reports initing until a later init.
		if (mAIAuthEngine != null && !mAIAuthEngine.isAuthed()) {
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (networkInfo == null || !networkInfo.isConnected()) {
				if (mTTSStatusListener != null) {
					mTTSStatusListener.onNetworkDisconnect();
				}
				return;
			} else if (!doAIAuth()) {
				FBLog.d(TAG, "[initAILocalTTSEngine] engine auth failed");
				return;
			}
		}
		// Any previous engine is stopped and destroyed first, so only one engine instance is held
		// at a time.
		if (mAILocalTTSEngine != null) {
			mAILocalTTSEngine.stop();
			mAILocalTTSEngine.destroy();
			mAILocalTTSEngine = null;
		}

		ZLTextBaseStyle ttsStyle = mFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle();
		// Option value divided by ten; for example, 15 gives a rate of 1.5.
		float speechRate = ttsStyle.TTSSpeechRateOption.getValue() / 10f;
		int resourceType = ttsStyle.TTSResourceIdOption.getValue();
		// get_res ignores the type and returns the single bundled voice file.
		String resource = QuavaDorConstants.get_res(resourceType);
		Log.e("resource", "[initAILocalTTSEngine] speechRate: " + speechRate + ", resource: " + resource);

		AIConstant.openLog();
		mAILocalTTSEngine = AILocalTTSEngine.createInstance();
		mAILocalTTSEngine.setResource(resource);
		mAILocalTTSEngine.setDictDbName(QuavaDorConstants.tts_dict);
		// The init result comes back through AILocalTTSListenerImpl.onInit, which sets the status.
		// The rate, margins and device id are applied right after this call.
		mAILocalTTSEngine.init(this, new AILocalTTSListenerImpl(), QuavaDorConstants.app_key, QuavaDorConstants.app_secretkey);
		mAILocalTTSEngine.setSpeechRate(speechRate);
		mAILocalTTSEngine.setLeftMargin(0);
		mAILocalTTSEngine.setRightMargin(0);
		mAILocalTTSEngine.setDeviceId(Util.getIMEI(this));
	}

	public boolean ttsIsPlaying() {
		return mTTSIsPlaying;
	}

	/**
	 * Checks the headset, then authorization, then init status, in that order. The first failing
	 * check sends one matching listener callback and returns false; success sends onInitSucceed.
	 * Status None falls into the init-failed branch.
	 */
	public boolean ttsCheckReady() {
		if (!mHeadset.isConnectedForNormal() && !mHeadset.isConnectedForBT()) {
			FBLog.d(TAG, "[ttsCheckReady] headset not connected");
			if (mTTSStatusListener != null) {
				mTTSStatusListener.onHeadsetDisconnect();
			}
			return false;
		} else if (mAIAuthEngine != null && !mAIAuthEngine.isAuthed()) {
			FBLog.d(TAG, "[ttsCheckReady] tts not authed");
			if (mTTSStatusListener != null) {
				mTTSStatusListener.onAuthFailed();
			}
			return false;
		} else if (mTTSInitStatus != TTSInitStatus.Succeed) {
			if (mTTSInitStatus == TTSInitStatus.Init) {
				FBLog.d(TAG, "[ttsCheckReady] tts initing");
				if (mTTSStatusListener != null) {
					mTTSStatusListener.onIniting();
				}
			} else {
				FBLog.d(TAG, "[ttsCheckReady] tts init failed");
				if (mTTSStatusListener != null) {
					mTTSStatusListener.onInitFailed(mTTSIsManualInit);
				}
			}
			return false;
		} else {
			FBLog.d(TAG, "[ttsCheckReady] tts init succeed");
			if (mTTSStatusListener != null) {
				mTTSStatusListener.onInitSucceed(mTTSIsManualInit);
			}
			return true;
		}
	}

	/**
	 * Posted after a page turn to restart reading through the app's ttsBook action with Start.
	 */
	private Runnable onStartTTSRunnable = new Runnable() {
		@Override
		public void run() {
			mFBReaderApp.runAction("ttsBook", TTSEngineAction.Start);
		}
	};

	public void startSpeak(String text) {
		if (ttsCheckReady()) {
			if (!TextUtils.isEmpty(text)) {
				FBLog.d(TAG, "[startSpeak] speak start");
				String toSpeakString = "";

				// Speak up to the last punctuation mark and keep the rest for the next call
				int index = text.length();
				// Example: with an empty carry, the text "ab,cd" is scanned back from 'd' to ','
				// at index 3, so "ab," is spoken and "cd" is kept. A next call with "ef." then
				// speaks "cdef." and clears the carry.
				while (index > 0) {
					if (mPattern.indexOf(text.substring(index - 1, index)) != -1) {
						FBLog.d(TAG, "[startSpeak] Text length: " + text.length() + ", Punctuation index: " + (index - 1));
						toSpeakString = mTTSNextTimeString + text.substring(0, index);
						mTTSNextTimeString = index < text.length() ? text.substring(index, text.length()) : "";
						break;
					}
					index--;
				}
				// No punctuation was found, so the carry plus the whole text is spoken and nothing
				// is kept.
				if (index == 0) {
					toSpeakString = mTTSNextTimeString + text;
					mTTSNextTimeString = "";
				}

				ZLTextBaseStyle ttsStyle = mFBReaderApp.ViewOptions.getTextStyleCollection().getBaseStyle();
				// Rate is recomputed before each utterance as (25 - option) / 10; for example,
				// option 15 gives 1.0 and option 5 gives 2.0.
				float speechRate = (25 - ttsStyle.TTSSpeechRateOption.getValue()) / 10f;
				if (mAILocalTTSEngine != null) {
					mAILocalTTSEngine.setSpeechRate(speechRate);
					mAILocalTTSEngine.speak(toSpeakString, "1024");
				}
			} else if (mFBReaderApp.getTextView().canScroll(ZLViewEnums.PageIndex.next)) {
				// Empty text on a page that can scroll moves to the next page and retries after
				// one second. On the last page, nothing happens.
				mFBReaderApp.runAction("nextPage");
				mHandler.postDelayed(onStartTTSRunnable, 1000);
			}
		}
	}

	public void WriteStringToFile(String filePath, String str){
		try {
			File file = new File(filePath);
			PrintStream ps = new PrintStream(new FileOutputStream(file));
			ps.println(str);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	public void stopSpeak() {
		FBLog.d(TAG, "[stopSpeak] speak stop");
		// Clearing the carry stops part of a sentence from the stopped text being prepended to
		// later speech. Removing the pending runnable keeps a scheduled page-turn restart from
		// resuming playback.
		mTTSNextTimeString = "";
		mTTSIsPlaying = false;
		mHandler.removeCallbacks(onStartTTSRunnable);
		if (mAILocalTTSEngine != null) {
			mAILocalTTSEngine.stop();
		}
		mSysUtil.setScreenOffTime(mScreenOffTimeout);
	}

	/**
	 * Pausing changes neither mTTSIsPlaying nor the screen timeout.
	 */
	public void pauseSpeak() {
		FBLog.d(TAG, "[pauseSpeak] speak pause");
		if (mAILocalTTSEngine != null) {
			mAILocalTTSEngine.pause();
		}
	}

	public void resumeSpeak() {
		FBLog.d(TAG, "[resumeSpeak] speak resume");
		if (mAILocalTTSEngine != null) {
			mAILocalTTSEngine.resume();
		}
	}

	private Headset.OnConnectedListener mOnConnectedListener = new Headset.OnConnectedListener() {
		@Override
		public void onConnected(boolean isConnected) {
			// Only a disconnect during playback stops reading, through the app's ttsBook Stop
			// action, and then reports onHeadsetDisconnect.
			if (mTTSIsPlaying && !isConnected) {
				mFBReaderApp.runAction("ttsBook", TTSEngineAction.Stop);
				if (mTTSStatusListener != null) {
					mTTSStatusListener.onHeadsetDisconnect();
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();

		FBLog.d(TAG, "[onCreate]");

		mHeadset = Headset.getInstance(getApplicationContext());
		mHeadset.setOnConnectedListener(mOnConnectedListener);

		mQuavaDorBinder = new QuavaDorBinder();

		mTTSIsPlaying = false;
		mTTSIsManualInit = false;
		mTTSInitStatus = TTSInitStatus.None;

		mAIAuthEngine = AIAuthEngine.getInstance(getApplicationContext());
		mAIAuthEngine.setOnAuthListener(onAIAuthListener);
		mAIAuthEngineHandler = new Handler();
		try {
			// A missing file during authorization init is only logged, and the service continues
			// to start.
			mAIAuthEngine.init(QuavaDorConstants.app_key, QuavaDorConstants.app_secretkey, "");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		mHandler = new Handler();

		mSysUtil = new SystemUtil(this);
		// Saved before any speaking changes it, so the stop, completion, error and destroy paths
		// can restore this timeout.
		mScreenOffTimeout = mSysUtil.getScreenOffTime();
		FBLog.d(TAG, "[onCreate] mScreenOffTimeout: " + mScreenOffTimeout);
	}

	public void onInit(FBReaderApp fbreader) {
		FBLog.d(TAG, "[onInit]");
		mFBReaderApp = fbreader;

		// mFBReaderApp must be assigned before this call, since engine init reads the speech
		// options from it.
		initAILocalTTSEngine(false);

		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		networkFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		// The receiver is registered here rather than in onCreate, and onDestroy unregisters it.
		registerReceiver(mNetworkReceiver, networkFilter);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		FBLog.d(TAG, "[onStartCommand]");

		// Each start command drops any leftover tail so that reading resumes without stale text.
		mTTSNextTimeString = "";

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		FBLog.d(TAG, "[onBind]");

		return mQuavaDorBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		FBLog.d(TAG, "[onDestroy]");

		unregisterReceiver(mNetworkReceiver);

		// The speech engine is released before the authorization engine, and the saved screen
		// timeout is restored last.
		if (mAILocalTTSEngine != null) {
			mAILocalTTSEngine.stop();
			mAILocalTTSEngine.destroy();
			mAILocalTTSEngine = null;
		}

		if(mAIAuthEngine != null) {
			mAIAuthEngine.destroy();
			mAIAuthEngine = null;
		}

		mSysUtil.setScreenOffTime(mScreenOffTimeout);
	}

	/**
	 * Callbacks from the service to its client; each is invoked only when a listener has been set
	 * through setTTSStatusListener.
	 */
	interface TTSStatusListener {
		public void onInitSucceed(boolean isManual);
		public void onInitFailed(boolean isManual);
		public void onIniting();
		public void onPlaying();
		public void onHeadsetDisconnect();
		public void onNetworkDisconnect();
		public void onAuthFailed();
		public void onSpeakError();
	}
}
