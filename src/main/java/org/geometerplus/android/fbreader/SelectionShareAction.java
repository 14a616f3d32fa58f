/*
 * Shares the current text selection as a QR code, and only while Wi-Fi is connected. Without Wi-Fi
 * it clears the selection and shows an alert. Otherwise it collects the selected text, book title
 * and authors and starts PostShareAsyncTask. That task opens a popup with a progress view near the
 * selection. It then POSTs the data as JSON in the background and encodes the server's reply into
 * a 150×150 QR bitmap. The popup shows either the code or an error, and closing it clears the
 * selection and cancels the request.
 */
package org.geometerplus.android.fbreader;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.zenvovel.util.FBLog;
import org.geometerplus.IPConfiger;
import org.geometerplus.fbreader.book.Author;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.R;
import org.json.JSONObject;

public class SelectionShareAction extends FBAndroidAction {

	private static final String TAG = "SelectionShareAction";
	private final ConnectivityManager connectivityManager;
	private NetworkInfo wifiNetworkInfo;

	SelectionShareAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
		connectivityManager = (ConnectivityManager) baseActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@Override
	protected void run(Object... params) {
		// Only the Wi-Fi interface is checked, so a device online through mobile data alone takes
		// the offline branch.
		wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		FBLog.d(TAG, "[run] network connection: " + (wifiNetworkInfo != null && wifiNetworkInfo.isConnected()));
		if( wifiNetworkInfo == null || !wifiNetworkInfo.isConnected() ) {
			Reader.getTextView().clearSelection();
			Reader.getTextView().clearSelectionFlag();
			TextAlertDialog.Builder dialogBuilder = new TextAlertDialog.Builder(BaseActivity);
			dialogBuilder.setTitle(R.string.alert_title_network);
			dialogBuilder.setMessage(R.string.alert_message_network);
			dialogBuilder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialogBuilder.create().show();
		} else {
			// Paragraph breaks in the selection become an HTML line break followed by four
			// non-breaking spaces, giving the shared text an indent.
			final TextSnippet snippet = Reader.getTextView().getSelectedSnippet("<br>&nbsp;&nbsp;&nbsp;&nbsp;");
			// No snippet means nothing to share; the selection is left as it is and no popup
			// appears.
			if (snippet == null) {
				return;
			}
			// Only the flag is cleared here; the highlighted selection stays visible until the
			// popup is dismissed.
			Reader.getTextView().clearSelectionFlag();
			String path = IPConfiger.HOST_Web + "/ixdalio/eink/shareArticle";
			String bookName = "";
			String author = "";
			Book book = Reader.getCurrentBook();
			if (book != null) {
				bookName = Reader.getCurrentBook().getTitle();
				// Display names are appended one after another, so authors "A" and "B" produce
				// "AB".
				for (Author aus : Reader.getCurrentBook().authors()) {
					author += aus.DisplayName;
				}
			}
			PostShareAsyncTask task = new PostShareAsyncTask(path, bookName, author, snippet.getText());
			task.execute();
		}
	}

	/**
	 * Returns the response body only for status 200 or 201; any other status, or any exception
	 * while building or sending the request, yields an empty string, which the task treats as
	 * failure.
	 */
	private String getReultForHttpPost(String url, String bookName, String author, String shareContent) {
		FBLog.d(TAG, "[getReultForHttpPost] path: " + url + ", bookName: " + bookName + ", author: " + author + ", content: " + shareContent);
		String result = "";
		HttpPost postMethod = new HttpPost(url);
		try {
			JSONObject json=new JSONObject();
			json.put("bookName", bookName);
			json.put("author", author);
			json.put("content", shareContent);
			// User and book ids are sent only when a synced book is present; otherwise the JSON
			// holds just name, author and content.
			if (FBReader.mSyncBook != null) {
				json.put("userId", FBReader.mSyncBook.getUserId());
				json.put("bookInfoId", FBReader.mSyncBook.getUserBookId());
			}
			StringEntity entity = new StringEntity(json.toString(), "UTF-8");
			postMethod.setEntity(entity);
			
			HttpClient httpClient = getNewHttpClient();
			HttpResponse response = httpClient.execute(postMethod);
			int code = response.getStatusLine().getStatusCode();
			FBLog.d(TAG, "[getReultForHttpPost] HttpResponse status: " + code);
            if (code == 200 || code == 201) {
            	result = EntityUtils.toString(response.getEntity(), "UTF-8");
            }
		} catch (Exception e) {
			FBLog.d(TAG, "[getReultForHttpPost] Exception: " + e.toString());
		}
		return result;
	}

	/**
	 * Builds a client with plain sockets on port 80 and the default SSL factory on port 443 under
	 * a thread-safe connection manager; if setup throws, it falls back to a default client.
	 */
	private HttpClient getNewHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);

            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }
	
	private class PostShareAsyncTask extends AsyncTask<Void, Void, Void> {
		
		private String mRequestHttp;
		private String mBookName;
		private String mBookAuthor;
		private String mShareContent;
		private Bitmap mBitmap;
		/**
		 * Used both as the QR bitmap size and to decide whether the popup fits below the
		 * selection.
		 */
		private int qrWidth = 150;
		private int qrHeight = 150;
		private View mContentView;
		private LinearLayout mProgress;
		private ImageView mProgressIcon;
		private TextView mProgressMessage;
		private ImageView mImageView;
		
		public PostShareAsyncTask(String requestHttp, String bookName, String bookAuthor, String shareContent) {
			mRequestHttp = requestHttp;
			mBookName = bookName;
			mBookAuthor = bookAuthor;
			mShareContent = shareContent;
			mBitmap = null;
		}
		
		@Override
		protected void onPreExecute() {
			FBLog.d(TAG, "[PostShareAsyncTask->onPreExecute]");
			super.onPreExecute();
			
			LayoutInflater inflater = LayoutInflater.from(BaseActivity);
			mContentView = inflater.inflate(R.layout.qrcode_dialog, null);
			mProgress = (LinearLayout) mContentView.findViewById(R.id.progress_layout);
			mProgressIcon = (ImageView) mContentView.findViewById(R.id.progress_icon);
			mProgressMessage = (TextView) mContentView.findViewById(R.id.progress_message);
			mImageView = (ImageView) mContentView.findViewById(R.id.img_qr);
			final ZLTextView textView = Reader.getTextView();
			// Example: context height 800 and selection end 700 give 700 ≥ 800 − 150, so y becomes
			// 700 − 180 = 520; with an end at 300 the popup sits at 320.
			int y = textView.getSelectionEndY();
			int h1 = textView.getContextHeight();
			int h2 = qrHeight;
			// Show the popup above the selection when there is no room below it
			if (y >= (h1 - qrHeight)) {
				y = y - (qrHeight + 30);
			} else {
				y = y + 20;
			}
			// The popup is focusable, so it takes input until it is dismissed.
			PopupWindow popupPanel = new PopupWindow(mContentView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, true);
			popupPanel.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					Reader.getTextView().clearSelection();
					// Dismissing before the request finishes cancels the task, so onPostExecute
					// does not run and the closed popup is not updated.
					PostShareAsyncTask.this.cancel(true);
				}
			});
			popupPanel.setBackgroundDrawable(new ColorDrawable());
			popupPanel.showAtLocation(BaseActivity.myRootView, Gravity.CENTER | Gravity.TOP, 0, y);
		}

		@Override
		protected Void doInBackground(Void... params) {
			FBLog.d(TAG, "[PostShareAsyncTask->doInBackground]");
			String responseHttp = getReultForHttpPost(mRequestHttp, mBookName, mBookAuthor, mShareContent);
			// Every double quote is removed from the reply before encoding, so a quoted string
			// reply yields its bare content in the QR code.
			responseHttp = responseHttp.replace("\"", "");
			FBLog.d(TAG, "[PostShareAsyncTask->doInBackground] responseHttp: " + responseHttp);
			// An empty reply leaves mBitmap null, which onPostExecute shows as a failure.
			if (!TextUtils.isEmpty(responseHttp)) {
				mBitmap = QrCodeEncodingUtils.createQRCode(responseHttp, qrWidth, qrHeight, null);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			FBLog.d(TAG, "[PostShareAsyncTask->onPostExecute]");
			super.onPostExecute(result);
			if (mBitmap != null) {
				mImageView.setImageBitmap(mBitmap);
				mImageView.setVisibility(View.VISIBLE);
				mProgress.setVisibility(View.GONE);
				// A digest of the selection is recorded only after a QR code was produced.
				Reader.addSelectionBookdigest();
			} else {
				FBLog.d(TAG, "[PostShareAsyncTask->onPostExecute] Request QR Code Failed");
				// On failure the popup stays open and its progress view switches to an error icon
				// and message.
				mProgressIcon.setImageResource(R.drawable.ic_progress_err_icon);
				mProgressMessage.setText(R.string.option_share_make_code_failed);
			}
		}
		
		@Override
		protected void onCancelled() {
			FBLog.d(TAG, "[PostShareAsyncTask->onCancelled]");
			super.onCancelled();
		}
	}
}
