/*
 * Sends a list of sync records to the library service in the background through a
 * BookCollectionShadow, then unbinds from the service. The caller's listener hears onConnected
 * once the service is bound and onDisconnected after the sync finishes.
 */
package org.geometerplus.android.fbreader.bookexamine;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.ServiceConnectedListener;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.BookSyncData;

public class ExamineSyncTask extends AsyncTask<Void, Void, Void> {
    private List<BookSyncData> data;
    private BookCollectionShadow mCollection;

    private static final String TAG = "ExamineSyncTask";
    private ServiceConnectedListener mServiceConnectedListener;

    /**
     * Must be called before execute, since it creates and binds the collection that doInBackground
     * and onPostExecute use.
     */
    public void setServiceConnectedListener(Context context,ServiceConnectedListener serviceConnectedListener) {
        mServiceConnectedListener = serviceConnectedListener;
        mCollection = new BookCollectionShadow();
        mCollection.setServiceConnectedListener(this.serviceConnectedListener);
        mCollection.bindToService(context, null);

    }

    public ExamineSyncTask(List<BookSyncData> data) {
        this.data = data;
    }

    @Override
    protected void onPreExecute() {
        FBLog.d(TAG, "[onPreExecute]");
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        FBLog.d(TAG, "[doInBackground]");
        // A null or empty list skips the sync, but onPostExecute still unbinds and notifies.
        if (data!=null && data.size() > 0) {
            mCollection.bookSyncDatasIn(data);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        FBLog.d(TAG, "[onPostExecute]");
        super.onPostExecute(aVoid);
        // Unbinds before telling the caller, so the listener is notified only once the service has
        // been released.
        mCollection.unbind();
        if (mServiceConnectedListener != null) {
            mServiceConnectedListener.onDisconnected();
        }
    }

    /**
     * Forwards only the connect event; the disconnect is reported from onPostExecute instead.
     */
    private ServiceConnectedListener serviceConnectedListener = new ServiceConnectedListener() {
        @Override
        public void onConnected() {
            FBLog.d(TAG, "[serviceConnectedListener->onConnected]");
            if(mServiceConnectedListener != null) {
                mServiceConnectedListener.onConnected();
            }
        }

        @Override
        public void onDisconnected() {

        }
    };
}
