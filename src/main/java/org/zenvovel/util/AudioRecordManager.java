/*
 * Records 16 kHz mono 16-bit PCM from the microphone over Bluetooth SCO into a file, hands each
 * buffer to a listener, and can add the file to the MediaStore. startRecord restarts SCO and
 * registers a receiver. When SCO reports connected, the receiver unregisters itself, opens the
 * output stream with setPath and starts a capture thread that runs recordRunnable. That thread
 * reads from the AudioRecord into the stream and the listener until isStart is cleared or a read
 * ends it. stopRecord unregisters any pending receiver, stops the thread, releases the recorder,
 * closes the stream and turns SCO off; addToMediaDB needs mPath, so it only works after a
 * recording has been started.
 */
package org.zenvovel.util;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.geometerplus.zlibrary.ui.android.R;

public class AudioRecordManager {
	private final static String TAG = "AudioRecordManager";
	/**
	 * Lazily created by getInstance; the public constructor can still make other instances.
	 */
	private static AudioRecordManager mInstance = null;
	/**
	 * Static, so every instance shares it and each constructor call overwrites it.
	 */
	static private Context mContext;

	public interface AudioRecordDataListener {
		/**
		 * Receives the whole reused buffer after each read; only the first bytes, up to the count
		 * that read returned, are new, and the same array is overwritten by the next read.
		 */
		void onDataListener(byte[] mData);
	}

	/**
	 * Loop flag for the capture thread: startThread sets it before starting the thread and
	 * destroyThread clears it.
	 */
	private boolean isStart = false;

	private AudioRecord mRecorder;
	private int bufferSize;
	private String mPath;

	private AudioRecordDataListener mAudioRecordDataListener;
	private DataOutputStream dos;
	private AudioManager mAudioManager;
	private BroadcastReceiver mScoReceiver;
	/**
	 * Body of recordThread; it reads from mRecorder and writes to dos, both set up before
	 * startThread runs it.
	 */
	Runnable recordRunnable = new Runnable() {
		public void run() {
			try {
				android.os.Process
						.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
				// One read fills at most bufferSize bytes, half of the recorder's internal buffer.
				byte[] buffer = new byte[bufferSize];
				// A recorder that failed to initialize is never started; stopRecord tears
				// everything down and the thread ends at once.
				if (mRecorder.getState() == AudioRecord.STATE_INITIALIZED) {
					mRecorder.startRecording();
				} else {
					FBLog.d(TAG, "[recordRunnable] mRecorder.getState: "
							+ mRecorder.getState());
					stopRecord();
					return;
				}
				FBLog.d(TAG, "[recordRunnable] isStart: " + isStart);
				while (isStart) {
					if (mRecorder != null) {
						int bufferReadResult = mRecorder.read(buffer, 0,
								bufferSize);
						// These two errors are skipped and the read is retried right away, for as
						// long as isStart stays true.
						if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION
								|| bufferReadResult == AudioRecord.ERROR_BAD_VALUE) {
							continue;
						}
						// A zero-byte read, a generic error or a missing listener ends the loop;
						// the recorder keeps running until stopRecord is called.
						if (bufferReadResult == 0
								|| bufferReadResult == AudioRecord.ERROR
								|| mAudioRecordDataListener == null) {
							break;
						}
						// Raw PCM with no header goes to the file first; the listener is called
						// afterwards with the same buffer.
						dos.write(buffer, 0, bufferReadResult);
						mAudioRecordDataListener.onDataListener(buffer);
					}
				}
			} catch (Exception e) {
				// Any exception, including one from writing to dos, ends the capture thread.
				e.printStackTrace();
			}
		}
	};

	/**
	 * Must be set before capture begins, or the loop stops after its first successful read.
	 */
	public void setAudioRecordDataListener(
			AudioRecordDataListener mAudioRecordDataListener) {
		this.mAudioRecordDataListener = mAudioRecordDataListener;
	}

	/**
	 * Builds the AudioRecord at once, so a recorder exists before any startRecord call.
	 */
	public AudioRecordManager(Context context) {
		mContext = context;
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		initAudioRecord();
	}

	private void initAudioRecord() {
		// Minimum buffer in bytes for 16000 Hz, mono, 16-bit; for example 1280 bytes holds 640
		// samples, or 40 ms of audio.
		bufferSize = AudioRecord.getMinBufferSize(16000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// The internal buffer is twice bufferSize, so in that example the recorder gets 2560 bytes
		// and each read takes half of it.
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 16000,
				AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2);
	}

	/**
	 * Double-checked locking; only the context of the first call is used, and later contexts are
	 * ignored.
	 */
	public static AudioRecordManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (AudioRecordManager.class) {
				if (mInstance == null) {
					mInstance = new AudioRecordManager(context);
				}
			}
		}
		return mInstance;
	}

	/**
	 * Clears isStart so the loop exits at its next check. A thread still RUNNABLE gets 500 ms on
	 * the caller's thread before it is interrupted, and the reference is nulled in every case.
	 */
	private void destroyThread() {
		FBLog.d(TAG, "[destroyThread]");
		try {
			isStart = false;
			if (null != recordThread
					&& Thread.State.RUNNABLE == recordThread.getState()) {
				try {
					Thread.sleep(500);
					recordThread.interrupt();
				} catch (Exception e) {
					recordThread = null;
				}
			}
			recordThread = null;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			recordThread = null;
		}
	}

	/**
	 * Any earlier thread is stopped first, and isStart is set before the new thread starts so its
	 * loop sees true.
	 */
	private void startThread() {
		FBLog.d(TAG, "[startThread]");
		destroyThread();
		isStart = true;
		if (recordThread == null) {
			recordThread = new Thread(recordRunnable);
			recordThread.start();
		}
	}

	/**
	 * An arithmetic right shift by 2 divides each sample by 4 and keeps its sign; for example 1000
	 * becomes 250 and -1000 becomes -250.
	 */
	private void attenuate(short[] arr, int offset, int len) {
		for (int i = 0; i < len; i++) {
			arr[i + offset] >>= 2;
		}
	}

	private Thread recordThread;

	/**
	 * Deletes and recreates the file, so the stream, opened in append mode, starts writing at byte
	 * zero.
	 */
	private void setPath(String path) throws Exception {
		mPath = path;
		File file = new File(mPath);
		if (file.exists()) {
			file.delete();
		}
		file.createNewFile();
		dos = new DataOutputStream(new FileOutputStream(file, true));
	}

	/**
	 * Returns without doing anything when SCO is unavailable off-call. SCO is stopped and started
	 * again, and capture only begins when a state broadcast reports connected.
	 */
	public void startRecord(final String path) {
		FBLog.d(TAG, "[startRecord]");
		boolean isSco = mAudioManager.isBluetoothScoAvailableOffCall();
		if (!isSco) {
			FBLog.d(TAG, "[startRecord] not support BluetoothSco");
			return;
		}
		mAudioManager.stopBluetoothSco();
		mAudioManager.startBluetoothSco();
		// Removes a receiver left by an earlier call, so at most one receiver from this method is
		// pending.
		unregisterScoReceiver();
		mScoReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The default of -1 never equals the connected state, so an update without this
				// extra is ignored.
				int state = intent.getIntExtra(
						AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
				FBLog.d(TAG, "[startRecord] AudioManager.state   " + state);
				if (state == AudioManager.SCO_AUDIO_STATE_CONNECTED) {
					FBLog.d(TAG, "[startRecord] AudioManager.SCO_AUDIO_STATE_CONNECTED");
					// Unregistered here on the connected state, before the capture thread starts
					// (its stopRecord must not unregister it again), or by a later startRecord or
					// stopRecord; other state updates keep the receiver alive.
					mContext.unregisterReceiver(this);
					// Clears the field only if it still points to this receiver, since a newer
					// startRecord may already have replaced it.
					if (mScoReceiver == this) {
						mScoReceiver = null;
					}
					mAudioManager.setBluetoothScoOn(true);
					try {
						// stopRecord releases and nulls the recorder, so each recording after the
						// first builds a new one here.
						if (mRecorder == null) {
							initAudioRecord();
						}
						// The file stream is opened before the thread starts, so dos exists by the
						// time the loop writes.
						setPath(path);
						startThread();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		mContext.registerReceiver(mScoReceiver,
				new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
	}

	private void unregisterScoReceiver() {
		if (mScoReceiver != null) {
			mContext.unregisterReceiver(mScoReceiver);
			mScoReceiver = null;
		}
	}

	/**
	 * The receiver is removed first, so a late connected state cannot start a thread after the
	 * stop. Then the thread is stopped before the recorder is stopped and released. Exceptions
	 * from these steps are only printed, and SCO is still turned off afterwards.
	 */
	public void stopRecord() {
		FBLog.d(TAG, "[stopRecord]");
		unregisterScoReceiver();
		try {
			destroyThread();
			if (mRecorder != null) {
				// 1 is AudioRecord.STATE_INITIALIZED, so stop is only called on a recorder that
				// was set up successfully.
				if (mRecorder.getState() == 1) {
					mRecorder.stop();
				}
				if (mRecorder != null) {
					mRecorder.release();
					mRecorder = null;
				}
			}
			if (dos != null) {
				dos.flush();
				dos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (mAudioManager.isBluetoothScoOn()) {
			mAudioManager.setBluetoothScoOn(false);
			mAudioManager.stopBluetoothSco();
		}
	}

	/**
	 * Inserts one audio row for mPath, titled with the current time in the resource's date
	 * pattern. Duration and MIME type are fixed values, not read from the file. Returns null if
	 * the insert fails; otherwise it requests a media scan of the new URI and returns that URI.
	 */
	public Uri addToMediaDB() {
		File file = new File(mPath);
		Resources res = mContext.getResources();
		ContentValues cv = new ContentValues();
		long current = System.currentTimeMillis();
		long modTime = file.lastModified();
		Date date = new Date(current);
		SimpleDateFormat formatter = new SimpleDateFormat(
				res.getString(R.string.audio_db_title_format));
		String title = formatter.format(date);

		cv.put(MediaStore.Audio.Media.IS_MUSIC, "1");
		cv.put(MediaStore.Audio.Media.TITLE, title);
		cv.put(MediaStore.Audio.Media.DATA, file.getAbsolutePath());
		// MediaStore dates are in seconds; for example 5,250 ms becomes 5.
		cv.put(MediaStore.Audio.Media.DATE_ADDED, (int) (current / 1000));
		cv.put(MediaStore.Audio.Media.DATE_MODIFIED, (int) (modTime / 1000));
		cv.put(MediaStore.Audio.Media.DURATION, 10000L);
		cv.put(MediaStore.Audio.Media.MIME_TYPE, "audio/3gpp");
		
		FBLog.d(TAG, "[addToMediaDB] Inserting audio record: " + cv.toString());
		ContentResolver resolver = mContext.getContentResolver();

		Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
		FBLog.d(TAG, "[addToMediaDB] ContentURI: " + base);
		Uri result = resolver.insert(base, cv);
		FBLog.d(TAG, "[addToMediaDB] result: " + result);
		if (result == null) {
			return null;
		}

		mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
		
		return result;
	}
}
