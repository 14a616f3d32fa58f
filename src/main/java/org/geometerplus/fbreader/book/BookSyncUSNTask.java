/*
 * Background task that reads, from the local collection, the latest sync sequence numbers of a
 * user's notes, digests and bookmarks for one book, and hands them to a listener. As in
 * BookSyncTask, setServiceConnectedListener creates and binds the collection and must come before
 * execute, and the caller hears onConnected when binding is done. Results are gathered in one
 * SyncBookUSN, which onPostExecute delivers on the UI thread after unbinding.
 */
package org.geometerplus.fbreader.book;

import android.content.Context;
import android.os.AsyncTask;

import java.util.List;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.ServiceConnectedListener;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;

/**
 * 本地数据库查询书籍USN
 */
public class BookSyncUSNTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "BookSyncUSNTask";
    private Context mContext;
    private SyncBook mSyncBook;
    private BookCollectionShadow mCollection;
    private ServiceConnectedListener mServiceConnectedListener;
    private BookSyncUSNListener mBookSyncUSNListener;

    /**
     * Created in the constructor, so the listener never receives null. A setter is called only for
     * the types that returned rows.
     */
    private SyncBookUSN  mSyncBookUSN;

    /**
     * Binds with mContext from the constructor. This is the only place mCollection is created, so
     * doInBackground depends on this call.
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
     * Only forwards onConnected; disconnects are not handled here.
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

    public BookSyncUSNTask(Context context, SyncBook syncBook) {
        FBLog.d(TAG, "[BookSyncUSNTask]");
        this.mContext = context;
        this.mSyncBook = syncBook;
        mSyncBookUSN= new SyncBookUSN();
    }

    public void setBookSyncUSNListener(BookSyncUSNListener bookSyncUSNListener) {
        this.mBookSyncUSNListener = bookSyncUSNListener;
    }

    @Override
    protected void onPreExecute() {
        FBLog.d(TAG, "[onPreExecute]");
        super.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... params) {
        FBLog.d(TAG, "[doInBackground]");

        // Without a SyncBook nothing is queried, and the listener receives the untouched
        // SyncBookUSN.
        if(mSyncBook!=null){


            // 查询我的書籍笔记数据用户的最新同步USN（笔记）
            BookSyncDataQuery booknoteDataQuery = new BookSyncDataQuery(mSyncBook.getUserId(), mSyncBook.getUserBookId(),
                    BookSyncData.DataTypes.Note, true);
            // The four-argument constructor asks for one visible row with QueryUSN set, and the
            // USN of the first row is taken.
            List<BookSyncData> booknoteDatasList = mCollection.booksyncdatas(booknoteDataQuery);
            // An empty result leaves that USN at SyncBookUSN's own default; the same holds for the
            // digest and bookmark lookups below.
            if (!booknoteDatasList.isEmpty()) {
                mSyncBookUSN.setBooknoteUSN(booknoteDatasList.get(0).USN);
            }

            // 查询我的線條數據用戶的最新同步USN（划线）
            BookSyncDataQuery bookdigestDataQuery = new BookSyncDataQuery(mSyncBook.getUserId(), mSyncBook.getUserBookId(),
                    BookSyncData.DataTypes.Digest, true);
            List<BookSyncData> bookdigestDatasList = mCollection.booksyncdatas(bookdigestDataQuery);
            if (!bookdigestDatasList.isEmpty()) {
                mSyncBookUSN.setBookdigestUSN(bookdigestDatasList.get(0).USN);
            }

            // 查询书签用户的最新同步USN（书签）
            BookSyncDataQuery bookmarkDataQuery = new BookSyncDataQuery(mSyncBook.getUserId(), mSyncBook.getUserBookId(),
                    BookSyncData.DataTypes.Mark, true);
            List<BookSyncData> bookmarkDatasList = mCollection.booksyncdatas(bookmarkDataQuery);
            if (!bookmarkDatasList.isEmpty()) {
                mSyncBookUSN.setBookmarkUSN(bookmarkDatasList.get(0).USN);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
        FBLog.d(TAG, "[onPostExecute]");
        super.onPostExecute(v);
        // Unbinds before notifying, so the listener runs after the service binding is released.
        mCollection.unbind();
        if (mBookSyncUSNListener != null) {
            mBookSyncUSNListener.onResponseUSN(mSyncBookUSN);
        }
    }


}
