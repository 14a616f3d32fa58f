/*
 * Sends the book-rating and comment requests to REST endpoints built from IPConfiger hosts and
 * reports each outcome through a CallBack. Each public method builds a URL (and, for writes, a
 * JSONObject body), then starts a new AsyncTask. That task's doInBackground calls httpGetRequest,
 * httpPostRequest or httpDeleteRequest, which fill the task's own BackResult. Its onPostExecute
 * then passes that BackResult to the callback on the UI thread. GET responses are parsed into a
 * model class chosen by HttpGetType, while POST and DELETE responses are returned as the raw body
 * string. Every request runs on a new HttpClient from getNewHttpClient.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.zenvovel.util.FBLog;
import org.geometerplus.IPConfiger;
import org.json.JSONObject;

public class BookRatingManager {
    private static final String TAG = "BookRatingManager";
    /**
     * Both base URLs share the same REST path but use different IPConfiger hosts, and each
     * endpoint method is tied to one of them.
     */
    private static final String SERVER_URL=IPConfiger.HOST_Eink+"/rest/ixdalio/";
    private static final String BOOK_SERVER_URL=IPConfiger.HOST_Web+"/rest/ixdalio/";

    private Context mContext;

    private static BookRatingManager sInstance = null;

    /**
     * Synchronizing on the class stops two threads from creating separate instances. The Context
     * of the first caller is kept, and the context argument of any later call is ignored.
     */
    public static BookRatingManager getInstance(Context context) {
        synchronized (BookRatingManager.class) {
            if (null == sInstance) {
                sInstance = new BookRatingManager(context);
            }
            return sInstance;
        }
    }

    /**
     * The constructor is public, so callers can also build separate instances outside the shared
     * one.
     */
    public BookRatingManager(Context context) {
        mContext = context;
    }

    /**
     * Request result callBack
     */
    public interface CallBack {
        /**
         * Called from onPostExecute, so it runs on the UI thread and always receives the task's
         * non-null BackResult.
         */
        public void onBack(BackResult result);
    }

    /**
     * Get 书籍信息
     */
    public void getReadInfo(String userID, String bookId,CallBack callBack) {
        // Ids are concatenated as given, without URL encoding. For example, bookId "42" and userID
        // "7" give BOOK_SERVER_URL + "getReadInfo/42/7".
        String bookUrl = BOOK_SERVER_URL + "getReadInfo/" + bookId + "/" + userID;
        new HttpGetRequestAsyncTask(HttpGetType.GET_BOOK_INFO,bookUrl, callBack).execute();
    }
    public void getBookInfo(String userID, String bookId,CallBack callBack) {
        // Here the user id goes in a query parameter, for example SERVER_URL +
        // "getBookDetails/42?userId=7".
        String bookUrl = SERVER_URL + "getBookDetails/" + bookId + "?userId=" + userID;
        new HttpGetRequestAsyncTask(HttpGetType.GET_BOOK_DETAILS,bookUrl, callBack).execute();
    }
    public void getBookDetailsAction(String userID, String bookId,CallBack callBack) {
        String bookUrl = SERVER_URL + "getBookDetailsAction/" + bookId + "?userId=" + userID;
        new HttpGetRequestAsyncTask(HttpGetType.GET_BOOK_DETAILS_ACTION,bookUrl, callBack).execute();
    }
    /**
     * Get 书评信息
     */
    public void getComments(String userID, String bookId,int indexPage,int pageSize,CallBack callBack) {
        // With indexPage 2 and pageSize 10 this gives
        // ".../getComments/42/7?name=book&indexPage=2&pageSize=10", and the server pages the
        // result.
        String bookUrl = BOOK_SERVER_URL + "getComments/" + bookId + "/" + userID + "?name=book&indexPage=" + indexPage + "&pageSize=" + pageSize;
        new HttpGetRequestAsyncTask(HttpGetType.GET_COMMENTS,bookUrl, callBack).execute();
    }

    /**
     * Get 书评回复信息
     */
    public void getCommentDialogs(String userID, String momentId,CallBack callBack) {
        String bookUrl = BOOK_SERVER_URL + "getCommentDialogs/" + momentId + "/" + userID + "?name=book";
        new HttpGetRequestAsyncTask(HttpGetType.GET_COMMENT_DIALOGS,bookUrl, callBack).execute();
    }

    /**
     * Runs on the AsyncTask's background thread and reports only through the passed BackResult. On
     * success, object holds the parsed model and state is true. On a non-2xx status or any
     * exception, state is false.
     */
    private void httpGetRequest(HttpGetType httpGetType,String url,BackResult result) {
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Content-Type","application/json");
        try {
            HttpResponse response = getNewHttpClient().execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            FBLog.d(TAG, "[httpGetRequest] response status: " + status);

            // Only 200 and 201 count as success. Any other status leaves result.object unset and
            // marks the request as failed.
            if (status == HttpStatus.SC_OK || status == HttpStatus.SC_CREATED) {
                String jsonStr = EntityUtils.toString(response.getEntity(),"UTF-8");
                // This check stands apart from the else-if chain below, so a GET_BOOK_INFO request
                // matches none of those branches and keeps its BookDataModel.
                if (httpGetType == HttpGetType.GET_BOOK_INFO) {
                    BookDataModel bookModel = GsonUtils.toObject(jsonStr, BookDataModel.class);
                    result.object = bookModel;
                }
                if (httpGetType == HttpGetType.GET_COMMENTS) {
                    RatingDataModel ratingDataModel = GsonUtils.toObject(jsonStr, RatingDataModel.class);
                    result.object = ratingDataModel;
                } else if (httpGetType == HttpGetType.GET_COMMENT_DIALOGS) {
                    RatingDialogDataModel ratingDialogModel = GsonUtils.toObject(jsonStr, RatingDialogDataModel.class);
                    result.object = ratingDialogModel;
                }else if (httpGetType == HttpGetType.GET_BOOK_DETAILS) {
                    BookInfoModel bookInfoModel = GsonUtils.toObject(jsonStr, BookInfoModel.class);
                    result.object = bookInfoModel;
                }else if (httpGetType == HttpGetType.GET_BOOK_DETAILS_ACTION) {
                    BookInfoActionModel bookInfoActionModel = GsonUtils.toObject(jsonStr, BookInfoActionModel.class);
                    result.object = bookInfoActionModel;
                }
                // State is set only after parsing, so an exception thrown while reading or parsing
                // the body skips this line and ends in the catch with state false.
                result.state = true;
            } else {
                result.state = false;
            }
        } catch (Exception e) {
            FBLog.d(TAG, "[httpGetRequest] Exception: " + e.toString());
            result.state = false;
        }
    }

    /**
     * Adds the book to the user's collection with action "1". The same userId is sent both as
     * createUserId and as userId.
     */
    public void createCollectBook(String userId, String bookId,CallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("bookInfoId", bookId);
            jsonObject.put("action", "1");
            jsonObject.put("createUserId", userId);
            jsonObject.put("userId", userId);
            String registerUrl = SERVER_URL + "collectBook";
            new HttpPostRequestAsyncTask(registerUrl, jsonObject, HttpType.POST, callBack).execute();
        } catch (Exception e) {
            FBLog.d(TAG, "[createComment] Exception: " + e.toString());
        }
    }

    /**
     * Sent as an HTTP DELETE with no body, so the task routes it to httpDeleteRequest.
     */
    public void deleteBookCollections(String collectbookId,CallBack callBack) {
        String registerUrl = SERVER_URL + "deleteBookCollections/" + collectbookId ;
        new HttpPostRequestAsyncTask(registerUrl, null, HttpType.DELETE, callBack).execute();
    }

    public void createComment(String userId, String bookId,int level,String content, CallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("beCommentedId", bookId);
            jsonObject.put("content", content);
            jsonObject.put("createUserId", userId);
            jsonObject.put("name", "book");
            jsonObject.put("score", level);
            // This endpoint uses the HOST_App host directly instead of either base URL constant.
            String registerUrl = IPConfiger.HOST_App+ "/rest/ixdalio/createComment";
            new HttpPostRequestAsyncTask(registerUrl, jsonObject, HttpType.POST, callBack).execute();
        } catch (Exception e) {
            FBLog.d(TAG, "[createComment] Exception: " + e.toString());
        }
    }

    public void emojiCommentOrDialog(String userId, String commentId,CallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("createUserId", userId);
            jsonObject.put("eventId", commentId);
            jsonObject.put("name", "book");
            // Type 1 together with eventId names the comment being marked, and the adapter calls
            // this method for its marker button.
            jsonObject.put("type", 1);
            String registerUrl = BOOK_SERVER_URL + "emojiCommentOrDialog";
            new HttpPostRequestAsyncTask(registerUrl, jsonObject, HttpType.POST, callBack).execute();
        } catch (Exception e) {
            FBLog.d(TAG, "[emojiCommentOrDialog] Exception: " + e.toString());
        }
    }

    public void createDialog(String userId, String commentId,String dialogUserId,String dialogId,String content, CallBack callBack) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("createUserId", userId);
            jsonObject.put("commentId", commentId);
            jsonObject.put("dialogUserId", dialogUserId);
            jsonObject.put("dialogId", dialogId);
            jsonObject.put("content", content);
            jsonObject.put("name", "book");
            String registerUrl = BOOK_SERVER_URL + "createDialog";
            new HttpPostRequestAsyncTask(registerUrl, jsonObject, HttpType.POST, callBack).execute();
        } catch (Exception e) {
            FBLog.d(TAG, "[createDialog] Exception: " + e.toString());
        }
    }

    public void deleteDialog(String dialogId,CallBack callBack) {
        String registerUrl = BOOK_SERVER_URL + "deleteDialog/" + dialogId + "?name=book";
        // Sent as a POST with a null body, so httpPostRequest sets no entity and the request
        // carries only the URL.
        new HttpPostRequestAsyncTask(registerUrl, null, HttpType.POST, callBack).execute();
    }

    private void httpPostRequest(String url, JSONObject para,BackResult result) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Content-Type","application/json");
        try {
            // A null para means a POST without a body, as deleteDialog uses.
            if (para != null) {
                StringEntity entity = new StringEntity(para.toString(), "UTF-8");
                entity.setContentType("text/json");
                entity.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, "application/json"));
                httpPost.setEntity(entity);
            }
            HttpResponse response = getNewHttpClient().execute(httpPost);
            int statusCode = response.getStatusLine().getStatusCode();
            FBLog.d(TAG, "[httpPostRequest] response status: " + statusCode);
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
                String jsonStr = EntityUtils.toString(response.getEntity(),"UTF-8");
                FBLog.d(TAG, "[httpPostRequest] jsonStr: " + jsonStr);
                // The body is returned as an unparsed String, unlike GET results, so callers must
                // parse it themselves.
                result.object = jsonStr;
                result.state = true;
            } else {
                result.state = false;
            }
        } catch (Exception e) {
            FBLog.d(TAG, "[httpPostRequest] Exception: " + e.toString());
            result.state = false;
        }
    }

    /**
     * Mirrors httpPostRequest without a request body, returning the raw response string on 200 or
     * 201.
     */
    private void httpDeleteRequest(String url,BackResult result) {
        HttpDelete httpDelete = new HttpDelete(url);
        httpDelete.addHeader("Content-Type","application/json");
        try {
            HttpResponse response = getNewHttpClient().execute(httpDelete);
            int statusCode = response.getStatusLine().getStatusCode();
            FBLog.d(TAG, "[httpPostRequest] response status: " + statusCode);
            if (statusCode == HttpStatus.SC_OK || statusCode == HttpStatus.SC_CREATED) {
                String jsonStr = EntityUtils.toString(response.getEntity(),"UTF-8");
                FBLog.d(TAG, "[httpPostRequest] jsonStr: " + jsonStr);
                result.object = jsonStr;
                result.state = true;
            } else {
                result.state = false;
            }
        } catch (Exception e) {
            FBLog.d(TAG, "[httpPostRequest] Exception: " + e.toString());
            result.state = false;
        }
    }

    /**
     * Carries POST and DELETE requests. Each task owns a new BackResult, so concurrent requests
     * never share a result object.
     */
    private class HttpPostRequestAsyncTask extends AsyncTask<Void, Void, Void> {

        private String serverUrl;
        private JSONObject jsonPara;
        private CallBack callBack;
        private HttpType httpType;
        private BackResult result;

        public HttpPostRequestAsyncTask(String serverUrl,
                                        JSONObject para, HttpType httpType,
                                        CallBack callBack) {
            this.serverUrl = serverUrl;
            this.jsonPara = para;
            this.callBack = callBack;
            this.httpType=httpType;
            result = new BackResult();
        }

        @Override
        protected void onPreExecute() {
            FBLog.d(TAG, "[HttpPostRequestAsyncTask->onPreExecute]");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            FBLog.d(TAG, "[HttpPostRequestAsyncTask->doInBackground]");
            // For any HttpType other than POST or DELETE, no request is sent and the callback gets
            // the BackResult untouched.
            if (httpType==HttpType.POST) {
                httpPostRequest(serverUrl, jsonPara, result);
            } else if (httpType==HttpType.DELETE) {
                httpDeleteRequest(serverUrl, result);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            FBLog.d(TAG, "[HttpPostRequestAsyncTask->onPostExecute]");
            super.onPostExecute(aVoid);
            // A null callback is allowed; the request still runs and its result is dropped.
            if (null != callBack) {
                callBack.onBack(result);
            }
        }

        @Override
        protected void onCancelled() {
            FBLog.d(TAG, "[HttpPostRequestAsyncTask->onCancelled]");
            super.onCancelled();
        }
    }

    /**
     * Carries GET requests, passing httpGetType through so httpGetRequest knows which model to
     * parse the body into.
     */
    private class HttpGetRequestAsyncTask extends AsyncTask<Void, Void, Void> {

        private HttpGetType httpGetType;
        private String serverUrl;
        private CallBack callBack;
        private BackResult result;

        public HttpGetRequestAsyncTask(HttpGetType httpGetType,
                                        String serverUrl,
                                        CallBack callBack) {
            this.httpGetType = httpGetType;
            this.serverUrl = serverUrl;
            this.callBack = callBack;
            result = new BackResult();
        }

        @Override
        protected void onPreExecute() {
            FBLog.d(TAG, "[HttpGetRequestAsyncTask->onPreExecute]");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            FBLog.d(TAG, "[HttpGetRequestAsyncTask->doInBackground]");
            httpGetRequest(httpGetType,serverUrl, result);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            FBLog.d(TAG, "[HttpGetRequestAsyncTask->onPostExecute]");
            super.onPostExecute(aVoid);
            if (null != callBack) {
                callBack.onBack(result);
            }
        }

        @Override
        protected void onCancelled() {
            FBLog.d(TAG, "[HttpGetRequestAsyncTask->onCancelled]");
            super.onCancelled();
        }
    }

    /**
     * Builds a client that handles both plain HTTP on port 80 and HTTPS on port 443 through
     * SSLSocketFactoryEx, using HTTP/1.1 and UTF-8 content. A new client and connection manager
     * are made for every request. If any setup step throws, a DefaultHttpClient with default
     * settings is returned instead, so callers always get a client.
     */
    private HttpClient getNewHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null arguments initializes an empty KeyStore, and a KeyStore must be
            // loaded before SSLSocketFactory can use it.
            trustStore.load(null, null);

            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Overrides both createSocket variants so sockets come from its own TLS SSLContext rather than
     * from the superclass's setup.
     */
    class SSLSocketFactoryEx extends SSLSocketFactory {
        SSLContext sslContext = SSLContext.getInstance("TLS");
        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // Uses the platform's default trust managers
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
            // Layers TLS over an already connected socket to the given host and port, closing the
            // underlying socket with it when autoClose is true.
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    private enum HttpType {
        GET, POST, DELETE, PUT
    }

    /**
     * Selects which model class httpGetRequest parses a GET response into.
     */
    private enum HttpGetType {
        GET_BOOK_INFO,GET_BOOK_DETAILS,
        GET_BOOK_DETAILS_ACTION,
        GET_COMMENTS,GET_COMMENT_DIALOGS
    }
}
