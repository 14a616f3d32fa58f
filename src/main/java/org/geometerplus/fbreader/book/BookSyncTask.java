/*
 * Background task that writes a SyncBook's notes, digests, examines and bookmarks into the local
 * book collection service. setServiceConnectedListener must be called before execute, because it
 * creates and binds the BookCollectionShadow. The caller's listener hears onConnected once the
 * binding is up. doInBackground then pushes each list in turn, and onPostExecute unbinds and
 * reports onDisconnected to the caller.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.ServiceConnectedListener;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;

/**
 * 同步书籍数据到本地书库
 *
 */
public class  BookSyncTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "BookSyncTask";
    private Context mContext;
    private SyncBook mSyncBook;
    private BookCollectionShadow mCollection;
    private ServiceConnectedListener mServiceConnectedListener;

    /**
     * Binds with mContext, so the constructor must have run first. This is the only place
     * mCollection is set, and doInBackground relies on it.
     */
    public void setServiceConnectedListener(ServiceConnectedListener serviceConnectedListener) {
        this.mServiceConnectedListener = serviceConnectedListener;
        mCollection= new BookCollectionShadow();
        mCollection.setServiceConnectedListener(collectionConnectedListener);
        bindToService (mCollection);
    }
    private void bindToService (final BookCollectionShadow collection) {
        collection.bindToService(mContext, null);
    }
    /**
     * Forwards the service connection to the caller's listener. Disconnects are ignored here; the
     * caller instead gets onDisconnected from onPostExecute.
     */
    private ServiceConnectedListener collectionConnectedListener = new ServiceConnectedListener() {
        @Override
        public void onConnected() {
            FBLog.d(TAG, "[serviceConnectedListener->onConnected]");
            if (mServiceConnectedListener != null) {
                mServiceConnectedListener.onConnected();
            }
        }

        @Override
        public void onDisconnected() {

        }
    };

    public BookSyncTask(Context context, SyncBook syncBook) {
        FBLog.d(TAG, "[BookSyncTask]");
        this.mContext = context;
        this.mSyncBook = syncBook;
    }


    @Override
    protected void onPreExecute() {
        FBLog.d(TAG, "[onPreExecute]");
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        FBLog.d(TAG, "[doInBackground]");
        long currentTimeMillis = System.currentTimeMillis();


        // A null SyncBook skips all writes, but onPostExecute still unbinds.
        if(mSyncBook!=null){
           mCollection.bookSyncDatasIn(mSyncBook.getBooknotes());


           mCollection.bookSyncDatasIn(mSyncBook.getBookdigests());


           mCollection.bookSyncDatasIn(mSyncBook.getBookexamines());


           mCollection .bookSyncDatasIn(mSyncBook.getBookmarks());

           // Logs the elapsed milliseconds for the four writes.
           Log.e("test", "初始化FBReader数据耗时：" +  (System.currentTimeMillis() - currentTimeMillis) + "ms");
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        FBLog.d(TAG, "[onPostExecute]");
        super.onPostExecute(v);
        // Runs on the UI thread after the writes finish; it releases the binding first and then
        // tells the caller.
        mCollection.unbind();
        if (mServiceConnectedListener != null) {
            mServiceConnectedListener.onDisconnected();
        }
    }


}
