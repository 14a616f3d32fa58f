package org.zenvovel.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records an audio note (3GPP, AMR narrow band) with MediaRecorder and plays one back with
 * MediaPlayer, one at a time. Every state change and every error goes to the listener; progress()
 * and sampleLength() are in seconds.
 */
public class Recorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
	public static final int IDLE_STATE = 0;
	public static final int RECORDING_STATE = 1;
	public static final int PLAYING_STATE = 2;

	/**
	 * Playback failed; callers show the play error.
	 */
	public static final int PLAYBACK_ERROR = 1;
	/**
	 * The recorder could not start; callers show the internal error.
	 */
	public static final int RECORD_ERROR = 4;

	public interface OnStateChangedListener {
		void onStateChanged(int state);

		void onError(int error);
	}

	private final Context mContext;
	private OnStateChangedListener mListener;
	private int mState = IDLE_STATE;
	/**
	 * When the current recording or playback began, in elapsed realtime ms.
	 */
	private long mSampleStart;
	/**
	 * Seconds of the last recording; 0 when none or after delete.
	 */
	private int mSampleLength;
	private String mSamplePath;
	private MediaRecorder mRecorder;
	private MediaPlayer mPlayer;

	public Recorder(Context context) {
		mContext = context;
	}

	public void setOnStateChangedListener(OnStateChangedListener listener) {
		mListener = listener;
	}

	public int state() {
		return mState;
	}

	/**
	 * Seconds since the current recording or playback began; 0 when idle.
	 */
	public int progress() {
		if (mState == IDLE_STATE) {
			return 0;
		}
		return (int) ((SystemClock.elapsedRealtime() - mSampleStart) / 1000);
	}

	public int sampleLength() {
		return mSampleLength;
	}

	public void startRecording(String path) {
		// Any running recording or playback ends first, so at most one recorder or player exists.
		// Stopping a recording here also stores its length.
		stop();
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder needs this order: source, format, encoder, file, prepare, start.
			// Another order throws IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mRecorder.setOutputFile(path);
			mRecorder.prepare();
			mRecorder.start();
		} catch (IOException | RuntimeException e) {
			// Releasing frees the native recorder. The state is already idle after stop(), and
			// only onError is reported.
			mRecorder.release();
			mRecorder = null;
			setError(RECORD_ERROR);
			return;
		}
		// The path is set only after a successful start, so a failed start leaves the previous
		// path for addToMediaDB.
		mSamplePath = path;
		mSampleStart = SystemClock.elapsedRealtime();
		setState(RECORDING_STATE);
	}

	public void startPlayback(String path) {
		stop();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(path);
			mPlayer.setOnCompletionListener(this);
			mPlayer.setOnErrorListener(this);
			mPlayer.prepare();
			mPlayer.start();
		} catch (IOException | RuntimeException e) {
			mPlayer.release();
			mPlayer = null;
			setError(PLAYBACK_ERROR);
			return;
		}
		// Playback reuses mSampleStart. A recording's length was already taken by stop(), so
		// nothing is lost.
		mSampleStart = SystemClock.elapsedRealtime();
		setState(PLAYING_STATE);
	}

	/**
	 * Ends recording or playback, whichever runs; the state is idle afterwards.
	 */
	public void stop() {
		stopRecording();
		stopPlayback();
	}

	public void stopPlayback() {
		if (mPlayer == null) {
			return;
		}
		try {
			mPlayer.stop();
		} catch (IllegalStateException e) {
			// The player is in its error state; releasing it is enough.
		}
		mPlayer.release();
		mPlayer = null;
		// mSampleLength is kept; only a recording stop or delete changes it.
		setState(IDLE_STATE);
	}

	/**
	 * Stops, removes the file at path and forgets the recorded length.
	 */
	public void delete(String path) {
		stop();
		if (path != null) {
			new File(path).delete();
		}
		mSamplePath = null;
		mSampleLength = 0;
		// Sent even when the state was already idle, which setState would skip, so listeners
		// refresh the now empty sample.
		signalStateChanged(IDLE_STATE);
	}

	/**
	 * Lets the media store index the last recording.
	 */
	public void addToMediaDB() {
		if (mSamplePath != null) {
			MediaScannerConnection.scanFile(mContext, new String[]{mSamplePath}, null, null);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A finished playback returns to idle the same way a manual stop does.
		stop();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Stops first, so the listener sees idle before it gets the error.
		stop();
		setError(PLAYBACK_ERROR);
		// Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
		return true;
	}

	private void stopRecording() {
		if (mRecorder == null) {
			return;
		}
		try {
			mRecorder.stop();
			// Whole seconds rounded down, so 2.9 s is stored as 2.
			mSampleLength = (int) ((SystemClock.elapsedRealtime() - mSampleStart) / 1000);
		} catch (RuntimeException e) {
			// Stopped before any audio was written: nothing was recorded.
			mSampleLength = 0;
		}
		mRecorder.release();
		mRecorder = null;
		setState(IDLE_STATE);
	}

	private void setState(int state) {
		// A repeated state notifies nobody, so stop() while idle stays silent.
		if (state == mState) {
			return;
		}
		mState = state;
		signalStateChanged(state);
	}

	private void signalStateChanged(int state) {
		if (mListener != null) {
			mListener.onStateChanged(state);
		}
	}

	private void setError(int error) {
		if (mListener != null) {
			mListener.onError(error);
		}
	}
}
