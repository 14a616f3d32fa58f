/*
 * Plain stand-in for FBReader's activity/app layer
 * (org.geometerplus.android.fbreader.libraryService.BookCollectionShadow, the client of the
 * reader's library service), which no package registry serves; written from the tree's calls.
 */
package org.geometerplus.android.fbreader.libraryService;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.ServiceConnectedListener;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.BookExamineQuery;
import org.geometerplus.fbreader.book.BookSyncData;
import org.geometerplus.fbreader.book.BookSyncDataQuery;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.BookdigestQuery;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;
import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.book.SyncBook;
import org.geometerplus.fbreader.book.SyncBookUSN;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.util.ZLColor;

/**
 * The reader's collection of notes, digests, bookmarks and exam passages of each user and book,
 * kept in the app's SQLite database as BookSyncData rows (one table, one row per Uid). Every
 * local change takes the next update number (USN) of its user and kind, so the rows changed since
 * a sync can be found; a deleted one stays as a hidden row so the deletion syncs too. Changes are
 * told to the listeners of every bound collection, as the library service's broadcasts would.
 */
public class BookCollectionShadow implements IBookCollection<Book> {
    private static final String TABLE = "booksyncdata";
    private static final String[] COLUMNS = {"_id", "user_id", "user_book_id", "usn", "data_type", "uid",
            "version_uid", "book_id", "visible", "style_id", "type", "text", "creation_time", "modification_time",
            "access_time", "model_id", "paragraph", "word", "character", "end_paragraph", "end_word", "end_character",
            "original_text", "voice_local_path", "voice_eink_url"};
    private static final List<Listener<Book>> ourListeners = new CopyOnWriteArrayList<>();
    /**
     * Three fixed styles in this stub, so getHighlightingStyle finds only ids 1 to 3 and gives
     * null for any other id; FBReader's collection reads its highlighting styles from the library
     * service's database, where they can be changed.
     */
    private static final HighlightingStyle[] ourStyles = {
            new HighlightingStyle(1, null, new ZLColor(255, 235, 130), null),
            new HighlightingStyle(2, null, new ZLColor(180, 230, 160), null),
            new HighlightingStyle(3, null, new ZLColor(170, 210, 250), null)
    };
    private static Store ourStore;

    private final List<Listener<Book>> myListeners = new ArrayList<>();
    private ServiceConnectedListener myServiceConnectedListener;

    private static final class Store extends SQLiteOpenHelper {
        Store(Context context) {
            super(context, "fbreader_collection.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, user_id TEXT, user_book_id TEXT,"
                    + " usn INTEGER, data_type INTEGER, uid TEXT UNIQUE, version_uid TEXT, book_id INTEGER, visible INTEGER,"
                    + " style_id INTEGER, type INTEGER, text TEXT, creation_time INTEGER, modification_time INTEGER,"
                    + " access_time INTEGER, model_id TEXT, paragraph INTEGER, word INTEGER, character INTEGER,"
                    + " end_paragraph INTEGER, end_word INTEGER, end_character INTEGER, original_text TEXT,"
                    + " voice_local_path TEXT, voice_eink_url TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void setServiceConnectedListener(ServiceConnectedListener listener) {
        myServiceConnectedListener = listener;
    }

    /**
     * Opens the store; like a service connection, onBindAction and the connected listener run
     * afterwards on the main thread.
     */
    public synchronized boolean bindToService(Context context, final Runnable onBindAction) {
        synchronized (BookCollectionShadow.class) {
            if (ourStore == null) {
                ourStore = new Store(context.getApplicationContext());
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (onBindAction != null) {
                    onBindAction.run();
                }
                if (myServiceConnectedListener != null) {
                    myServiceConnectedListener.onConnected();
                }
            }
        });
        // Always true in this stub, even when the store is first created; FBReader's class returns
        // what Context.bindService reports, which can be false.
        return true;
    }

    /**
     * This collection's listeners hear nothing more.
     */
    public synchronized void unbind() {
        // Only the listeners are dropped in this stub, and the shared store stays open; FBReader's
        // unbind also releases the service connection.
        ourListeners.removeAll(myListeners);
        myListeners.clear();
    }

    @Override
    public synchronized void addListener(Listener<Book> listener) {
        myListeners.add(listener);
        ourListeners.add(listener);
    }

    private static void fireBookEvent(BookEvent event) {
        final ZLApplication app = ZLApplication.Instance();
        final Book book = app instanceof FBReaderApp ? ((FBReaderApp) app).getCurrentBook() : null;
        for (Listener<Book> listener : ourListeners) {
            listener.onBookEvent(event, book);
        }
    }

    private static BookEvent eventOf(BookSyncData.DataTypes type) {
        switch (type) {
            case Note:
                return BookEvent.BooknotesUpdated;
            case Digest:
                return BookEvent.BookdigestsUpdated;
            case Mark:
                return BookEvent.BookmarksUpdated;
            default:
                return null;
        }
    }

    @Override
    public HighlightingStyle getHighlightingStyle(int styleId) {
        for (HighlightingStyle style : ourStyles) {
            if (style.Id == styleId) {
                return style;
            }
        }
        return null;
    }

    // reading

    private static BookSyncData toSyncData(Cursor c) {
        return new BookSyncData(c.getString(1), c.getString(2), c.getInt(3), BookSyncData.DataTypes.values()[c.getInt(4)],
                c.getString(5), c.getString(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getInt(10), c.getString(11),
                c.getLong(12), c.getLong(13), c.getLong(14), c.getString(15), c.getInt(16), c.getInt(17), c.getInt(18),
                c.getInt(19), c.getInt(20), c.getInt(21), c.getString(22), c.getString(23), c.getString(24));
    }

    /**
     * Rows of one kind for a user (any user when null) and book (any book when empty), visible
     * ones only or all, ordered, one page of limit rows; each row with its _id.
     */
    private static synchronized List<Object[]> rows(String userId, String userBookId, BookSyncData.DataTypes type,
                                                    int afterUsn, boolean visibleOnly, String order, int limit, int page) {
        final StringBuilder where = new StringBuilder("data_type = ? and usn > ?");
        final List<String> args = new ArrayList<>();
        args.add(String.valueOf(type.ordinal()));
        args.add(String.valueOf(afterUsn));
        if (userId != null) {
            where.append(" and user_id = ?");
            args.add(userId);
        }
        if (userBookId != null && !userBookId.isEmpty()) {
            where.append(" and user_book_id = ?");
            args.add(userBookId);
        }
        if (visibleOnly) {
            where.append(" and visible = 1");
        }
        final List<Object[]> result = new ArrayList<>();
        try (Cursor c = ourStore.getReadableDatabase().query(TABLE, COLUMNS, where.toString(),
                args.toArray(new String[0]), null, null, order, page * limit + "," + limit)) {
            while (c.moveToNext()) {
                result.add(new Object[]{c.getLong(0), toSyncData(c)});
            }
        }
        return result;
    }

    private static final String BY_POSITION = "paragraph, word, character";

    public List<Booknote> booknotes(BooknoteQuery query) {
        final List<Booknote> list = new ArrayList<>();
        for (Object[] row : rows(query.UserId, query.UserBookId, BookSyncData.DataTypes.Note, Integer.MIN_VALUE, true,
                BY_POSITION, query.Limit, query.Page)) {
            list.add(new Booknote((Long) row[0], (BookSyncData) row[1]));
        }
        return list;
    }

    public List<Bookdigest> bookdigests(BookdigestQuery query) {
        final List<Bookdigest> list = new ArrayList<>();
        for (Object[] row : rows(query.UserId, query.UserBookId, BookSyncData.DataTypes.Digest, Integer.MIN_VALUE, true,
                BY_POSITION, query.Limit, query.Page)) {
            list.add(new Bookdigest((Long) row[0], (BookSyncData) row[1]));
        }
        return list;
    }

    public List<Bookmark> bookmarks(BookmarkQuery query) {
        final List<Bookmark> list = new ArrayList<>();
        for (Object[] row : rows(query.UserId, query.UserBookId, BookSyncData.DataTypes.Mark, Integer.MIN_VALUE, true,
                BY_POSITION, query.Limit, query.Page)) {
            list.add(new Bookmark((Long) row[0], (BookSyncData) row[1]));
        }
        return list;
    }

    /**
     * Exam passages belong to the book, whoever reads it.
     */
    @Override
    public List<BookExamine> bookexamines(BookExamineQuery query) {
        final List<BookExamine> list = new ArrayList<>();
        for (Object[] row : rows(null, query.UserBookId, BookSyncData.DataTypes.Examine, Integer.MIN_VALUE, query.Visible,
                BY_POSITION, query.Limit, query.Page)) {
            list.add(new BookExamine((Long) row[0], (BookSyncData) row[1]));
        }
        return list;
    }

    /**
     * With QueryUSN, the newest row first (its USN is the latest); otherwise the rows changed
     * after LastTimeUSN, oldest first. An empty book id means all the user's books.
     */
    public List<BookSyncData> booksyncdatas(BookSyncDataQuery query) {
        final List<BookSyncData> list = new ArrayList<>();
        for (Object[] row : rows(query.UserId, query.BookId, query.Type,
                query.QueryUSN ? Integer.MIN_VALUE : query.LastTimeUSN, query.Visible,
                query.QueryUSN ? "usn DESC" : "usn ASC", query.Limit, query.Page)) {
            list.add((BookSyncData) row[1]);
        }
        return list;
    }

    // writing

    private static ContentValues values(BookSyncData data) {
        final ContentValues v = new ContentValues();
        v.put("user_id", data.UserId);
        v.put("user_book_id", data.UserBookId);
        v.put("usn", data.USN);
        v.put("data_type", data.DataType.ordinal());
        v.put("uid", data.Uid);
        v.put("version_uid", data.VersionUid);
        v.put("book_id", data.BookId);
        v.put("visible", data.Visible);
        v.put("style_id", data.StyleId);
        v.put("type", data.Type);
        v.put("text", data.Text);
        v.put("creation_time", data.CreationTime);
        v.put("modification_time", data.ModificationTime);
        v.put("access_time", data.AccessTime);
        v.put("model_id", data.ModelId);
        v.put("paragraph", data.Paragraph);
        v.put("word", data.Word);
        v.put("character", data.Character);
        v.put("end_paragraph", data.EndParagraph);
        v.put("end_word", data.EndWord);
        v.put("end_character", data.EndCharacter);
        v.put("original_text", data.OriginalText);
        v.put("voice_local_path", data.VoiceLocalPath);
        v.put("voice_eink_url", data.VoiceEinkUrl);
        return v;
    }

    /**
     * Inserts the row, or replaces the one with the same Uid; returns its _id.
     */
    private static synchronized long put(BookSyncData data) {
        final SQLiteDatabase db = ourStore.getWritableDatabase();
        final ContentValues v = values(data);
        if (db.update(TABLE, v, "uid = ?", new String[]{data.Uid}) == 0) {
            return db.insert(TABLE, null, v);
        }
        try (Cursor c = db.query(TABLE, new String[]{"_id"}, "uid = ?", new String[]{data.Uid}, null, null, null)) {
            return c.moveToFirst() ? c.getLong(0) : -1;
        }
    }

    /**
     * One more than the largest update number of the user's rows of this kind, and than the one
     * the app handed the open reader (its last sync), so that the next sync takes the change.
     */
    private static synchronized int nextUsn(String userId, BookSyncData.DataTypes type) {
        int usn = 0;
        try (Cursor c = ourStore.getReadableDatabase().rawQuery(
                "SELECT MAX(usn) FROM " + TABLE + " WHERE user_id = ? and data_type = ?",
                new String[]{userId, String.valueOf(type.ordinal())})) {
            if (c.moveToFirst()) {
                usn = c.getInt(0);
            }
        }
        final SyncBook sync = FBReader.mSyncBook;
        if (sync != null && sync.getUserId().equals(userId)) {
            final SyncBookUSN synced = sync.getSyncBookUSN();
            usn = Math.max(usn, type == BookSyncData.DataTypes.Note ? synced.getBooknoteUSN()
                    : type == BookSyncData.DataTypes.Digest ? synced.getBookdigestUSN()
                    : type == BookSyncData.DataTypes.Mark ? synced.getBookmarkUSN() : 0);
        }
        return usn + 1;
    }

    /**
     * Hides the row (a deletion to sync) under a new update number.
     */
    private static synchronized void hide(String uid, String userId, BookSyncData.DataTypes type) {
        final ContentValues v = new ContentValues();
        v.put("visible", 0);
        v.put("usn", nextUsn(userId, type));
        v.put("modification_time", System.currentTimeMillis());
        ourStore.getWritableDatabase().update(TABLE, v, "uid = ?", new String[]{uid});
    }

    @Override
    public void saveBooknote(Booknote booknote) {
        booknote.setId(put(booknote.toSyncData(nextUsn(booknote.getUserId(), BookSyncData.DataTypes.Note))));
        fireBookEvent(BookEvent.BooknotesUpdated);
    }

    @Override
    public void deleteBooknote(Booknote booknote) {
        hide(booknote.Uid, booknote.getUserId(), BookSyncData.DataTypes.Note);
        fireBookEvent(BookEvent.BooknotesUpdated);
    }

    @Override
    public void saveBookdigest(Bookdigest bookdigest) {
        bookdigest.setId(put(bookdigest.toSyncData(nextUsn(bookdigest.getUserId(), BookSyncData.DataTypes.Digest))));
        fireBookEvent(BookEvent.BookdigestsUpdated);
    }

    public void deleteBookdigest(Bookdigest bookdigest) {
        hide(bookdigest.Uid, bookdigest.getUserId(), BookSyncData.DataTypes.Digest);
        fireBookEvent(BookEvent.BookdigestsUpdated);
    }

    /**
     * Stores rows that come from the app (its database, the server) as they are, USN included,
     * replacing local rows with the same Uid.
     */
    public void bookSyncDatasIn(List<BookSyncData> datas) {
        final List<BookEvent> events = new ArrayList<>();
        for (BookSyncData data : datas) {
            put(data);
            final BookEvent event = eventOf(data.DataType);
            if (event != null && !events.contains(event)) {
                events.add(event);
            }
        }
        for (BookEvent event : events) {
            fireBookEvent(event);
        }
    }
}
