/*
 * Shows a saved booknote in a small centred dialog and lets the user edit or delete it. For text
 * notes it only displays the text. For audio notes it plays the local recording through a
 * Recorder. If the file is missing it first downloads it with an inner AsyncTask and then plays
 * it. Dismissing the dialog stops playback and cancels any download in flight, and a delayed
 * callback reports the laid-out height to whoever registered a DialogHeightChange.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.zenvovel.util.FBLog;
import org.zenvovel.util.Recorder;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class SelectionBooknoteShowDialog extends Dialog  {
	private static final String TAG = "SelectionBooknoteShowDialog";
	/**
	 * Optional listener; it must be set before the 500 ms post in onCreate fires, or the height is
	 * never reported.
	 */
	private DialogHeightChange myHeightChange;
	private LinearLayout layout_main;
	private final FBReaderApp myFBReader;
	private final Booknote myBooknote;
	private TextView book_note;
	private ImageView note_edit;
	private ImageView note_del;
	private Recorder myRecorder;
	/**
	 * Stays null unless an audio note had to be downloaded, which is why the dismiss listener
	 * null-checks it.
	 */
	private DownloadAutioBooknoteAsyncTask mDownloadAutioBooknoteAsyncTask;
	
	public void setDialogHeightChange(DialogHeightChange callBack) {
		myHeightChange = callBack;
	}
	
	public SelectionBooknoteShowDialog(FBReaderApp fbReader, Booknote booknote) {
		super(fbReader.getContext(), R.style.dialog);
		myFBReader = fbReader;
		myBooknote = booknote;
		// One Recorder per dialog, shared by playback, the delete button, the dismiss listener and
		// the download task.
		myRecorder = new Recorder(fbReader.getContext());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_booknote_dialog);
		book_note = (TextView) findViewById(R.id.book_note);
		book_note.setMovementMethod(ScrollingMovementMethod.getInstance());
		book_note.setText(myBooknote.getText());
		note_edit = (ImageView) findViewById(R.id.note_edit);
		note_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit hands the same booknote to the "selectionBooknote" action and closes this
				// dialog, so only one of the two is on screen.
				myFBReader.runAction("selectionBooknote", myBooknote);
				dismiss();
			}
		});
		note_del = (ImageView) findViewById(R.id.note_del);
		note_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				myFBReader.deleteBooknote(myBooknote);
				// Audio notes also lose their local recording, stopping playback first so the file
				// is not deleted while it is being played.
				if (myBooknote.getType() == Booknote.Type.Audio) {
					myRecorder.stopPlayback();
					myRecorder.delete(myBooknote.getVoiceLocalPath());
				}
				dismiss();
			}
		});
		if (myBooknote.getType() == Booknote.Type.Audio) {
			note_edit.setVisibility(View.GONE);
			book_note.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			book_note.setText(R.string.booknote_audio_playing);
			book_note.setTextSize(20);
			myRecorder.setOnStateChangedListener(new Recorder.OnStateChangedListener() {

				@Override
				public void onStateChanged(int status) {
					// Only state 0 changes the text to the finished message; other states leave
					// the playing message in place.
					if (status == 0) {
						book_note.setText(R.string.booknote_audio_play_done);
					}
				}

				@Override
				public void onError(int error) {
					// Error codes other than 1 and 7 leave the text unchanged.
					if (error == 1) {
						book_note.setText(R.string.booknote_audio_play_error);
					} else if (error == 7) {
						book_note.setText(R.string.tts_no_headset_alert_message);
					}
				}
			});
			File audioFile = new File(myBooknote.getVoiceLocalPath());
			// A file that exists is played as is, so a partial file would be played too; the
			// download task deletes its output on failure to prevent that.
			if (audioFile.exists()) {
				myRecorder.startPlayback(myBooknote.getVoiceLocalPath());
			} else {
				FBLog.d(TAG, "file: " + myBooknote.getVoiceLocalPath() + " not exist, now download: " + myBooknote.getVoiceEinkUrl());
				if (!TextUtils.isEmpty(myBooknote.getVoiceEinkUrl())) {
					mDownloadAutioBooknoteAsyncTask = new DownloadAutioBooknoteAsyncTask();
					mDownloadAutioBooknoteAsyncTask.execute();
				} else {
					book_note.setText(R.string.booknote_audio_download_failed);
				}
			}
		}
		setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				myRecorder.stopPlayback();
				if (mDownloadAutioBooknoteAsyncTask != null) {
					// Cancelling makes onPostExecute return early, so a download that finishes
					// after dismissal never starts playback.
					mDownloadAutioBooknoteAsyncTask.cancel(true);
				}
			}
		});
		layout_main = (LinearLayout) findViewById(R.id.layout_main);
		// Measured height is zero until the first layout pass, so the read is postponed by 500 ms
		// rather than done here.
		layout_main.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (myHeightChange != null) {
					myHeightChange.onHeightChange(layout_main.getMeasuredHeight());
				}
			}
		}, 500);
		setWindowWidth(this);
	}
	
	public void setWindowWidth(Dialog dialog) {
		final Context context = getContext();
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
	}
	
	/**
	 * Rounds to the nearest pixel, for example density 1.5 and 10 dp give 1.5 × 10 + 0.5 = 15.5,
	 * truncated to 15.
	 */
	public int dp2px(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (density * dp + 0.5);
	}
	
	public class DownloadAutioBooknoteAsyncTask extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Starts true and is set false on each failure path, so onPostExecute sees the outcome of
		 * this run.
		 */
		private boolean mIsDownloadSuccess = true;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			book_note.setText(R.string.booknote_audio_downloading);
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			HttpURLConnection connection;
			try {
				URL url = new URL(myBooknote.getVoiceEinkUrl());
				connection = (HttpURLConnection) url.openConnection();
				// 5 s to connect and 10 s per read; a timeout lands in a catch block and counts as
				// a failed download.
				connection.setConnectTimeout(5 * 1000);
				connection.setReadTimeout(10 * 1000);
				connection.connect();
			} catch (Exception e) {
				FBLog.d(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: " + e.toString());
				mIsDownloadSuccess = false;
				return null;
			}
			File writeFile = new File(myBooknote.getVoiceLocalPath());
			try {
				int bupLength;
				InputStream is = connection.getInputStream();
				if (is == null) {
					FBLog.d(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: InputStream is null");
					mIsDownloadSuccess = false;
					return null;
				}
				// Opened with append false, so an earlier partial file is overwritten rather than
				// extended.
				FileOutputStream fos = new FileOutputStream(writeFile, false);
				byte[] buffer = new byte[4096];
				// Copies in 4 KB chunks until read returns -1 at end of stream.
				while ((bupLength = is.read(buffer)) != -1) {
					fos.write(buffer, 0, bupLength);
		        }
				fos.close();
				is.close();
			} catch (Exception e) {
				// Removes a partly written file so that the next open of the dialog downloads
				// again instead of playing it.
				if (writeFile.exists()) {
					writeFile.delete();
				}
				FBLog.d(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: " + e.toString());
				mIsDownloadSuccess = false;
				return null;
			}
			mIsDownloadSuccess = true;
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Skips UI and playback after the dialog's dismiss listener has cancelled the task.
			if (isCancelled()) {
				return;
			}
			if (mIsDownloadSuccess) {
				book_note.setText(R.string.booknote_audio_playing);
				myRecorder.startPlayback(myBooknote.getVoiceLocalPath());
			} else {
				book_note.setText(R.string.booknote_audio_download_failed);
			}
		}
	}
}
