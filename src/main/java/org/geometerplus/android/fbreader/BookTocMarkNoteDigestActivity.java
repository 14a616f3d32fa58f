/*
 * Shows four lists for the book open in the reader: its table of contents, notes, digests and
 * bookmarks, with one tab button per list and one ListView that switches adapters between them.
 * onCreate builds all four adapters and binds to the book collection service; once bound, three
 * worker threads fetch notes, digests and bookmarks query by query and hand each non-empty batch
 * to the matching adapter's addAll. Every adapter change is posted to the UI thread, where it
 * keeps its list sorted, copies the new size into a shared total-count field and calls
 * checkTurnPage to switch between the list and the empty message. Book events from the collection
 * rerun a fetch that diffs against the current list by Uid. Tapping a row closes the activity and
 * moves the reader to that place, and turning the screen off also closes it.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.tool.log.DLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.zenvovel.util.FBLog;
import org.zenvovel.util.Recorder;
import org.geometerplus.StatusBarTool;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.BookdigestQuery;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BookmarkQuery;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.tree.ZLTree;
import org.geometerplus.zlibrary.ui.android.R;

/**
 * Registered with myCollection in onCreate so onBookEvent receives collection changes; serves as
 * the click listener for the back button and the row-click listener for list_control.
 */
public class BookTocMarkNoteDigestActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, IBookCollection.Listener<Book> {

    private static final String TAG = "BookTocMarkNoteDigestActivity";

    /**
     * Tracks which list is on screen; notifyTabSelect is the only place that sets it, and
     * checkTurnPage and selectTabButton branch on it to pick counts, messages and colours.
     */
    private enum AdapterType {
        TocAdapter,
        NoteAdapter,
        DigestAdapter,
        MarkAdapter
    }

    private LinearLayout menu_back;
    private TextView menu_catalog, menu_note, menu_digest, menu_mark;
    private TextView content_empty;

    private ListView list_control;
    private AdapterType myAdapterType;

    private TocAdapter myTocAdapter;
    private NoteAdapter myNoteAdapter;
    private DigestAdapter myDigestAdapter;
    private MarkAdapter myMarkAdapter;

    /**
     * Bound to the service in onCreate and unbound in onDestroy; the loader threads only query it
     * from the bind callback, after the connection exists.
     */
    private BookCollectionShadow myCollection;

    private FBReaderApp myFBReader;
    /**
     * Volatile because it is assigned on the UI thread in onCreate and read by the loader threads
     * started later from the bind callback.
     */
    private volatile Book myBook;
    /**
     * One lock per kind of item, so a first load and an event-driven diff of the same kind never
     * fetch at the same time; they do not guard the adapter lists themselves.
     */
    private final Object myBooknotesLock = new Object();
    private final Object myBookdigestsLock = new Object();
    private final Object myBookmarksLock = new Object();

    /**
     * Page size for all four adapters. Because it is Integer.MAX_VALUE, checkTurnPage always finds
     * at most one page and clamps PAGE_INDEX to 0; a PAGE_INDEX of 1 or more would make MAX_COUNT
     * * PAGE_INDEX overflow int in getCount, getView and onItemClick.
     */
    private int MAX_COUNT = Integer.MAX_VALUE;
    /**
     * Zero-based page shown; reset by notifyTabSelect and clamped by checkTurnPage, and added to
     * every adapter position as PAGE_INDEX * MAX_COUNT.
     */
    private int PAGE_INDEX = 0;

    /**
     * Item totals read by the getCount methods and checkTurnPage. The three list adapters rewrite
     * theirs from their list size on the UI thread after each change; the TOC total is set once in
     * the TocAdapter constructor.
     */
    private int myTocTotalCount = 0;
    private int myNoteTotalCount = 0;
    private int myDigestTotalCount = 0;
    private int myMarkTotalCount = 0;

    /**
     * Plays audio notes; created in onCreate after the first notifyTabSelect, so notifyTabSelect
     * must not use it.
     */
    private Recorder myRecorder;
    /**
     * Closes the activity as soon as the screen turns off; registered in onCreate and unregistered
     * in onDestroy.
     */
    private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            FBLog.d(TAG, "[mScreenLockReceiver] action: " + action);
            if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                finish();
            }
        }
    };

    /**
     * Maps each tab view id to the key notifyTabSelect expects; the catalog tab passes "", which
     * falls through to the table of contents.
     */
    private View.OnClickListener onTabSelectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 停止播放
            myRecorder.stopPlayback();
            int id = v.getId();
            if (id == R.id.menu_catalog) {
                notifyTabSelect("");
            } else if (id == R.id.menu_note) {
                notifyTabSelect("booknotes");
            } else if (id == R.id.menu_digest) {
                notifyTabSelect("bookdigests");
            } else if (id == R.id.menu_mark) {
                notifyTabSelect("bookmarks");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every view id looked up below.
        setContentView(R.layout.book_toc_mark_note_digest);

        menu_back = (LinearLayout) findViewById(R.id.menu_back);
        menu_catalog = (TextView) findViewById(R.id.menu_catalog);
        menu_note = (TextView) findViewById(R.id.menu_note);
        menu_digest = (TextView) findViewById(R.id.menu_digest);
        menu_mark = (TextView) findViewById(R.id.menu_mark);

        content_empty = (TextView) findViewById(R.id.content_empty);
        list_control = (ListView) findViewById(R.id.list_control);

        menu_back.setOnClickListener(this);
        menu_catalog.setOnClickListener(onTabSelectListener);
        menu_note.setOnClickListener(onTabSelectListener);
        menu_digest.setOnClickListener(onTabSelectListener);
        menu_mark.setOnClickListener(onTabSelectListener);
        list_control.setOnItemClickListener(this);
        // An empty footer makes ListView wrap whichever adapter is set in a HeaderViewListAdapter,
        // which onItemClick relies on to unwrap; the footer row reports id -1, so clicks on it are
        // ignored. It is added before setAdapter, which older ListView versions require.
        ViewStub viewStub = new ViewStub(this);
        list_control.addFooterView(viewStub);

        // The cast assumes the running ZLApplication is an FBReaderApp; its model provides the
        // table of contents and current book.
        myFBReader = (FBReaderApp) ZLApplication.Instance();

        TOCTree contents = myFBReader.Model.TOCTree;
        // The element currently being read; TocAdapter highlights the row whose tree is this same
        // object.
        TOCTree selected = myFBReader.getCurrentTOCElement();

        myTocAdapter = new TocAdapter(BookTocMarkNoteDigestActivity.this, contents, selected);
        myNoteAdapter = new NoteAdapter(this);
        myDigestAdapter = new DigestAdapter(this);
        myMarkAdapter = new MarkAdapter(this);

        myCollection = new BookCollectionShadow();
        myCollection.addListener(this);

        myBook = myFBReader.getCurrentBook();
        FBLog.d(TAG, "[onCreate] myBook: " + myBook);
        // The loaders need the bound service, so they start only in this callback; until each
        // posts its first batch, those lists report a count of 0 and show the empty message.
        myCollection.bindToService(this, new Runnable() {
            @Override
            public void run() {
                loadBooknotes();
                loadBookdigests();
                loadBookmarks();
            }
        });

        // The "WHAT" extra picks the starting tab: "booknotes", "bookdigests", "bookmarks", or
        // anything else (including no extra) for the table of contents.
        String what = getIntent().getStringExtra("WHAT");
        FBLog.d(TAG, "[onCreate] intent what: " + what);
        notifyTabSelect(what);

        myRecorder = new Recorder(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        this.registerReceiver(mScreenLockReceiver, filter);

        StatusBarTool.instance().setStatusBarColor(this, Color.WHITE);
        StatusBarTool.instance().setStatusBarMode(this, true);

    }

    @Override
    protected void onDestroy() {
        FBLog.d(TAG, "[onDestroy]");
        // Releases exactly what onCreate acquired: the service binding and the screen-off
        // receiver.
        myCollection.unbind();
        unregisterReceiver(mScreenLockReceiver);
        super.onDestroy();
    }

    /**
     * Syncs the visible state with the current tab: chooses that tab's total and empty-text
     * resource, shows either the empty message or the list, clamps PAGE_INDEX to the available
     * pages and refreshes the current adapter. Called from notifyTabSelect and, on the UI thread,
     * after every adapter change.
     */
    private void checkTurnPage() {
        int totalCount=myTocTotalCount;
        int ids=R.string.menu_no_catalog;
        if (myAdapterType == AdapterType.NoteAdapter) {
            totalCount=myNoteTotalCount;
            ids=R.string.option_no_note;
        } else if (myAdapterType == AdapterType.DigestAdapter) {
            totalCount=myDigestTotalCount;
            ids=R.string.option_no_digest;
        } else if (myAdapterType == AdapterType.MarkAdapter) {
            totalCount=myMarkTotalCount;
            ids=R.string.option_no_mark;
        }
        FBLog.d(TAG, "[checkTurnPage] totalCount: " + totalCount + ", pageIndex: " + PAGE_INDEX);

        // A total of 0 hides the list and shows the tab's message, e.g. the no-note text on the
        // note tab.
        if (totalCount == 0) {
            content_empty.setText(ids);
            content_empty.setVisibility(View.VISIBLE);
            list_control.setVisibility(View.GONE);
        } else {
            content_empty.setVisibility(View.GONE);
            list_control.setVisibility(View.VISIBLE);
        }


        int maxCount = MAX_COUNT;

        // Ceiling division giving the page count: with 120 items and a page size of 50, remainder
        // 20 and divisor 2 give 3 pages; with the current page size any positive total gives 1
        // page and 0 gives 0.
        int remainder = totalCount % maxCount;
        int divisor = totalCount / maxCount;

        int total = remainder == 0 ? divisor : divisor + 1;
        //对页码进行边界检查
        if (total > 0 && PAGE_INDEX > 0) {
            if (total > 0 && PAGE_INDEX >= total) {
                PAGE_INDEX = total - 1;
            }
        } else {
            PAGE_INDEX = 0;
        }
        // Only the adapter currently shown is notified here; each adapter also notifies itself
        // after changing its own list.
        if (myAdapterType == AdapterType.TocAdapter) {
            myTocAdapter.notifyDataSetChanged();
        } else if (myAdapterType == AdapterType.NoteAdapter) {
            myNoteAdapter.notifyDataSetChanged();
        } else if (myAdapterType == AdapterType.DigestAdapter) {
            myDigestAdapter.notifyDataSetChanged();
        } else if (myAdapterType == AdapterType.MarkAdapter) {
            myMarkAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On the Home key, broadcasts the close-system-dialogs action with reason "gohome" (setAction
     * replaces ACTION_MAIN), then lets the default handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            home.putExtra("reason", "gohome");
            sendBroadcast(home);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Puts all four tabs back to the plain look so that selectTabButton can highlight exactly one.
     */
    private void resetTabButtons() {
        int textColor = ContextCompat.getColor(this, R.color.dark_gray);
        int backColor = Color.WHITE;
        for (TextView tv : new TextView[]{menu_catalog, menu_note, menu_digest, menu_mark}) {
            tv.setTextColor(textColor);
            tv.setBackgroundColor(backColor);
        }
    }

    private void selectTabButton(AdapterType type) {
        resetTabButtons();

        int textColor = ContextCompat.getColor(this, R.color.dark_gray);
        // Highlight background for the selected tab; the text colour stays the same dark gray as
        // the unselected tabs.
        int backColor = Color.parseColor("#FFDB28");
        if (type == AdapterType.TocAdapter) {
            menu_catalog.setTextColor(textColor);
            menu_catalog.setBackgroundColor(backColor);
        } else if (type == AdapterType.NoteAdapter) {
            menu_note.setTextColor(textColor);
            menu_note.setBackgroundColor(backColor);
        } else if (type == AdapterType.DigestAdapter) {
            menu_digest.setTextColor(textColor);
            menu_digest.setBackgroundColor(backColor);
        } else if (type == AdapterType.MarkAdapter) {
            menu_mark.setTextColor(textColor);
            menu_mark.setBackgroundColor(backColor);
        }
    }

    /**
     * Any string other than the three known keys, including "" and a null `what` (the intent has no
     * "WHAT" extra), selects the table of contents.
     */
    private void notifyTabSelect(String what) {
        // Each switch starts on the first page; checkTurnPage at the end then clamps and refreshes
        // for the new tab.
        PAGE_INDEX = 0;
        if ("booknotes".equals(what)) {
            list_control.setAdapter(myNoteAdapter);
            myAdapterType = AdapterType.NoteAdapter;
        } else if ("bookdigests".equals(what)) {
            list_control.setAdapter(myDigestAdapter);
            myAdapterType = AdapterType.DigestAdapter;
        } else if ("bookmarks".equals(what)) {
            list_control.setAdapter(myMarkAdapter);
            myAdapterType = AdapterType.MarkAdapter;
        } else {
            list_control.setAdapter(myTocAdapter);
            myAdapterType = AdapterType.TocAdapter;
        }
        // myAdapterType must already be set here, because both calls read it.
        selectTabButton(myAdapterType);
        checkTurnPage();
    }

    @Override
    public void onClick(View v) {
        // Only menu_back registers this listener; playback is stopped before closing so audio does
        // not outlive the screen.
        myRecorder.stopPlayback();
        if (v.getId() == R.id.menu_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Skips the footer row added in onCreate, which has id -1.
        if (id == -1) {
            return;
        }
        // Turns the visible row into an absolute index, because getItem works on absolute indexes
        // while ListView positions are page-relative; with PAGE_INDEX 0 nothing changes.
        position = position + PAGE_INDEX * MAX_COUNT;
        FBLog.d(TAG, "[onItemClick] position: " + position);
        // 停止播放
        myRecorder.stopPlayback();

        // Because of the footer the adapter is wrapped, so the wrapped adapter's type decides what
        // kind of row was tapped; any other adapter is only logged.
        if (parent.getAdapter() instanceof HeaderViewListAdapter) {
            FBLog.d(TAG, "[onItemClick] HeaderViewListAdapter");
            final HeaderViewListAdapter hadapter = (HeaderViewListAdapter) parent.getAdapter();
            ListAdapter adapter = hadapter.getWrappedAdapter();
            if (adapter instanceof TocAdapter) {
                FBLog.d(TAG, "[onItemClick] TOC");
                final ZLTree<?> treeItem = myTocAdapter.getItem(position);
                // Entries with no reference have no text position, so tapping them does nothing
                // and the activity stays open.
                final TOCTree.Reference reference = ((TOCTree) treeItem).getReference();
                if (reference != null) {
                    // The activity closes first; the reader then adds an invisible bookmark, moves
                    // its text view to the start of the referenced paragraph and shows it.
                    finish();
                    myFBReader.addInvisibleBookmark();
                    myFBReader.BookTextView.gotoPosition(reference.ParagraphIndex, 0, 0);
                    myFBReader.showBookTextView();
                }
            } else if (adapter instanceof NoteAdapter) {
                FBLog.d(TAG, "[onItemClick] Note");
                final Booknote note = myNoteAdapter.getItem(position);
                // getItem returns null only for a negative index; in that case the activity stays
                // open.
                if (note != null) {
                    finish();
                    gotoBooknote(note);
                }
            } else if (adapter instanceof DigestAdapter) {
                FBLog.d(TAG, "[onItemClick] Digest");
                final Bookdigest digest = myDigestAdapter.getItem(position);
                if (digest != null) {
                    finish();
                    gotoBookdigest(digest);
                }
            } else if (adapter instanceof MarkAdapter) {
                FBLog.d(TAG, "[onItemClick] Mark");
                final Bookmark bookmark = myMarkAdapter.getItem(position);
                if (bookmark != null) {
                    finish();
                    gotoBookmark(bookmark);
                }
            } else {
                FBLog.d(TAG, "[onItemClick] " + adapter.getClass().getSimpleName());
            }
        } else {
            FBLog.d(TAG, "[onItemClick] " + parent.getAdapter().getClass().getSimpleName());
        }
    }

    // booknote
    private void gotoBooknote(Booknote note) {
        note.markAsAccessed();
        final Book book = myFBReader.getCurrentBook();
        if (book != null) {

            FBReader.openBookActivity(this, book, note, null, null, null);
        } else {
            FBLog.d(TAG, "[gotoBooknote] Can not open book");
        }
    }

    /**
     * Fetches all notes on a worker thread: starts from a query for myBook and the user ids of
     * FBReader.mSyncBook, advances with query.next() and stops at the first empty result. Each
     * batch goes to addAll, which posts the insert to the UI thread; with no mSyncBook nothing is
     * fetched and the tab stays empty.
     */
    private void loadBooknotes() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (myBooknotesLock) {
                    if (FBReader.mSyncBook != null) {
                        BooknoteQuery query = new BooknoteQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), myBook, 50);

                        for (; ; ) {

                            FBLog.d(TAG, "[loadBooknotes] book: " + query.Book);

                            final List<Booknote> booknotes = myCollection.booknotes(query);

                            if (booknotes.isEmpty()) {
                                break;
                            }
                            // addAll only posts work, so batches reach the list in posting order,
                            // after this thread has moved on.
                            myNoteAdapter.addAll(booknotes);
                            query = query.next();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Re-fetches every note of the given book and diffs by Uid against the current list: a fetched
     * note replaces the old one with the same Uid or is inserted if new, and notes that were not
     * fetched are removed. Example: list A, B, C and fetched A2, D (A2 sharing A's Uid) ends as
     * A2, D in sorted order.
     */
    private void updateBooknotes(final Book book) {
        FBLog.d(TAG, "[updateBooknotes] book: " + book);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (myBooknotesLock) {
                    Map<String, Booknote> oldItems = new HashMap<String, Booknote>();
                    // The unmodifiable view iterates the synchronized list, and iteration needs
                    // the list's own monitor, which the UI-thread mutations in NoteAdapter also
                    // hold.
                    synchronized (myNoteAdapter.myBooknotesList) {
                        for (Booknote note : myNoteAdapter.booknotes()) {
                            oldItems.put(note.Uid, note);
                        }
                    }

                    if (FBReader.mSyncBook != null) {
                        BooknoteQuery query = new BooknoteQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), book, 50);
                        for (; ; ) {
                            final List<Booknote> booknotes = myCollection.booknotes(query);
                            if (booknotes.isEmpty()) {
                                break;
                            }
                            for (Booknote note : booknotes) {
                                // Taking the old note out of the map keeps it from being removed
                                // at the end; for a note not seen before oldNote is null and
                                // replace just inserts.
                                Booknote oldNote = oldItems.remove(note.Uid);
                                myNoteAdapter.replace(oldNote, note);
                            }
                            query = query.next();
                        }
                    }

                    // Runs even when mSyncBook is null; then every existing note is still in the
                    // map, so the whole list is cleared.
                    myNoteAdapter.removeAll(oldItems.values());
                }
            }
        });
        thread.start();
    }

    // bookdigest

    private void gotoBookdigest(Bookdigest digest) {
        digest.markAsAccessed();
        final Book book = myFBReader.getCurrentBook();
        if (book != null) {
            FBReader.openBookActivity(this, book, null, digest, null, null);
        } else {
            FBLog.d(TAG, "[gotoBookdigest] Can not open book");
        }
    }


    /**
     * Same paging loop as loadBooknotes, for digests of myBook, feeding DigestAdapter.addAll.
     */
    private void loadBookdigests() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (myBookdigestsLock) {
                    if (FBReader.mSyncBook != null) {
                        BookdigestQuery query = new BookdigestQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), myBook, 50);
                        for (; ; ) {
                            final List<Bookdigest> bookdigests = myCollection.bookdigests(query);
                            if (bookdigests.isEmpty()) {
                                break;
                            }
                            // Logs each batch size at error level under the "fb_test" tag.
                            Log.e("fb_test", "" + bookdigests.size());
                            myDigestAdapter.addAll(bookdigests);
                            query = query.next();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Same Uid diff as updateBooknotes, for digests; here the snapshot loop reads the list without
     * holding its monitor.
     */
    private void updateBookdigests(final Book book) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (myBookdigestsLock) {
                    Map<String, Bookdigest> oldItems = new HashMap<String, Bookdigest>();
                    for (Bookdigest note : myDigestAdapter.bookdigests()) {
                        oldItems.put(note.Uid, note);
                    }

                    if (FBReader.mSyncBook != null) {
                        BookdigestQuery query = new BookdigestQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), book, 50);
                        for (; ; ) {
                            final List<Bookdigest> bookdigests = myCollection.bookdigests(query);
                            if (bookdigests.isEmpty()) {
                                break;
                            }
                            for (Bookdigest note : bookdigests) {
                                Bookdigest oldNote = oldItems.remove(note.Uid);
                                // A digest with a new Uid arrives with a null old item and is
                                // inserted; one whose view fields match its old copy is left as it
                                // is.
                                myDigestAdapter.replace(oldNote, note);
                            }
                            query = query.next();
                        }
                    }

                    // Digests that no fetched batch mentioned are dropped; with no mSyncBook that
                    // is all of them.
                    myDigestAdapter.removeAll(oldItems.values());
                }
            }
        });
        thread.start();
    }

    // bookmark

    private void gotoBookmark(Bookmark bookmark) {
        bookmark.markAsAccessed();
        final Book book = myFBReader.getCurrentBook();
        if (book != null) {
            FBReader.openBookActivity(this, book, null, null, bookmark, null);
        } else {
            FBLog.d(TAG, "[gotoBookmark] Can not open book");
        }
    }

    /**
     * Same paging loop as loadBooknotes, for bookmarks of myBook, feeding MarkAdapter.addAll.
     */
    private void loadBookmarks() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (myBookmarksLock) {
                    if (FBReader.mSyncBook != null) {
                        BookmarkQuery query = new BookmarkQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), myBook, 50);
                        for (; ; ) {
                            final List<Bookmark> marks = myCollection.bookmarks(query);
                            if (marks.isEmpty()) {
                                break;
                            }
                            myMarkAdapter.addAll(marks);
                            query = query.next();
                        }
                    }
                }
            }
        });
        thread.start();
    }

    /**
     * Same Uid diff as updateBooknotes, for bookmarks of the event's book; the snapshot is read
     * without holding the list's monitor.
     */
    private void updateBookmarks(final Book book) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (myBookmarksLock) {
                    final Map<String, Bookmark> oldItems = new HashMap<String, Bookmark>();
                    for (Bookmark bm : myMarkAdapter.bookmarks()) {
                        oldItems.put(bm.Uid, bm);
                    }

                    if (FBReader.mSyncBook != null) {
                        BookmarkQuery query = new BookmarkQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), book, 50);
                        for (; ; ) {
                            final List<Bookmark> marks = myCollection.bookmarks(query);
                            if (marks.isEmpty()) {
                                break;
                            }
                            for (Bookmark bm : marks) {
                                Bookmark oldBm = oldItems.remove(bm.Uid);
                                myMarkAdapter.replace(oldBm, bm);
                            }
                            query = query.next();
                        }
                    }

                    // Bookmarks that no fetched batch mentioned are dropped; with no mSyncBook
                    // that is all of them.
                    myMarkAdapter.removeAll(oldItems.values());
                }
            }
        });
        thread.start();
    }

    /**
     * List-changing events start a diff on a worker thread using the book passed with the event;
     * style events only redraw, through runOnUiThread, which runs at once on the main thread and
     * posts otherwise. Every other event is ignored.
     */
    @Override
    public void onBookEvent(BookEvent event, Book book) {

        switch (event) {
            default:
                break;
            case BooknotesUpdated:
                FBLog.d(TAG, "[onBookEvent] BooknotesUpdated");
                updateBooknotes(book);
                break;
            case BooknoteStyleChanged:
                runOnUiThread(new Runnable() {
                    public void run() {
                        myNoteAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case BookdigestsUpdated:
                FBLog.d(TAG, "[onBookEvent] BookdigestsUpdated");
                updateBookdigests(book);
                break;
            case BookdigestStyleChanged:
                runOnUiThread(new Runnable() {
                    public void run() {
                        myDigestAdapter.notifyDataSetChanged();
                    }
                });
                break;
            case BookmarksUpdated:
                FBLog.d(TAG, "[onBookEvent] BookmarksUpdated");
                updateBookmarks(book);
                break;
            case BookmarkStyleChanged:
                runOnUiThread(new Runnable() {
                    public void run() {
                        myMarkAdapter.notifyDataSetChanged();
                    }
                });
                break;
        }
    }

    /**
     * Collection build status changes do not affect these lists and are ignored.
     */
    @Override
    public void onBuildEvent(IBookCollection.Status status) {

    }

    // booknote
    public class NoteAdapter extends BaseAdapter {

        /**
         * Defines the list order; the binary searches below require the list to stay sorted by it,
         * which is why every insert goes to the searched insertion point.
         */
        private final Comparator<Booknote> myComparator = new Booknote.ByTimeComparator();
        /**
         * Wrapped so the snapshot in updateBooknotes and the UI-thread edits can lock on the same
         * object; Collections.binarySearch walks a LinkedList by iterator rather than by index.
         */
        private final List<Booknote> myBooknotesList = Collections.synchronizedList(new LinkedList<Booknote>());
        /**
         * Edit icon of the row most recently switched to the pause icon, shared by all rows so
         * that starting another note can turn the old row's icon back to play.
         */
        private ImageView myLastPlayView = null;
        private Context context;

        public NoteAdapter(Context context) {
            this.context = context;
        }

        public List<Booknote> booknotes() {
            return Collections.unmodifiableList(myBooknotesList);
        }

        /**
         * Posts the merge to the UI thread, so the list, the total and the views only change
         * there; the caller's list must not be modified afterwards.
         */
        public void addAll(final List<Booknote> booknotes) {
            FBLog.d(TAG, "[NoteAdapter addAll]");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (myBooknotesList) {
                        for (Booknote note : booknotes) {
                            // A negative result encodes the insertion point as -(point) - 1, so
                            // -index - 1 recovers it: for list times 1, 3, 5, inserting 4 returns
                            // -3 and goes in at 2. A non-negative result means the comparator
                            // finds an equal note, which is skipped rather than added twice.
                            int index = Collections.binarySearch(myBooknotesList, note, myComparator);
                            if (index < 0) {
                                myBooknotesList.add(-index - 1, note);
                            }
                        }
                    }
                    // checkTurnPage refreshes only the current tab, so the adapter also notifies
                    // itself to stay right when another tab is shown.
                    myNoteTotalCount = myBooknotesList.size();
                    FBLog.d(TAG, "[NoteAdapter=>addAll] myNoteTotalCount: " + myNoteTotalCount);
                    checkTurnPage();
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Compares only what a row displays or sorts by: style id, text and latest timestamp; if
         * all match, replace does nothing.
         */
        private boolean areEqualsForView(Booknote note0, Booknote note1) {
            return note0.getStyleId() == note1.getStyleId()
                    && note0.getText().equals(note1.getText())
                    && note0.getTimestamp(Booknote.DateType.Latest).equals(note1.getTimestamp(Booknote.DateType.Latest));
        }

        /**
         * Swaps the old version of a note for the new one, or just inserts when object is null;
         * the new note goes in at its sorted position, and is not added if the comparator finds an
         * equal note already there.
         */
        public void replace(final Booknote object, final Booknote note) {
            
            if (object == null || !areEqualsForView(object, note)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (myBooknotesList) {
                            if (object != null) {
                                // Removal goes by equals, so the old object must still be the
                                // instance or an equal of what the list holds.
                                myBooknotesList.remove(object);
                            }
                            int index = Collections.binarySearch(myBooknotesList, note, myComparator);
                            if (index < 0) {
                                myBooknotesList.add(-index - 1, note);
                            }
                        }
                        myNoteTotalCount = myBooknotesList.size();
                        FBLog.d(TAG, "[NoteAdapter=>replace] myNoteTotalCount: " + myNoteTotalCount);
                        checkTurnPage();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * An empty collection returns before posting, so a diff that removed nothing causes no
         * refresh.
         */
        public void removeAll(final Collection<Booknote> notes) {
            
            if (notes.isEmpty()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The synchronized wrapper locks its own monitor for removeAll, so no extra
                    // block is needed here.
                    myBooknotesList.removeAll(notes);
                    myNoteTotalCount = myBooknotesList.size();
                    FBLog.d(TAG, "[NoteAdapter=>removeAll] myNoteTotalCount: " + myNoteTotalCount);
                    checkTurnPage();
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Rows on the current page: MAX_COUNT, or what remains after the offset if that is less.
         * With 120 notes, page size 50 and page 2, the offset is 100 and the count 20; with the
         * current settings it equals the total.
         */
        @Override
        public final int getCount() {
            int count = MAX_COUNT;
            int offset = MAX_COUNT * PAGE_INDEX;
            if (myNoteTotalCount - offset < MAX_COUNT) {
                count = myNoteTotalCount - offset;
            }
            FBLog.d(TAG, "[NoteAdapter=>getCount] count: " + count);
            return count;
        }

        /**
         * Expects an absolute index; a negative one yields null, and an index past the end throws
         * from the list.
         */
        @Override
        public final Booknote getItem(int index) {
            FBLog.d(TAG, "[NoteAdapter=>getItem] position: " + index);
            return (index >= 0) ? myBooknotesList.get(index) : null;
        }

        /**
         * Adds the page offset, then returns the note's stored id, or -1 when there is no note.
         */
        @Override
        public final long getItemId(int index) {
            index = index + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[NoteAdapter=>getItemId] position: " + index);
            final Booknote note = getItem(index);
            return (note != null) ? note.getId() : -1;
        }

        /**
         * Recycles rows through a ViewHolder kept in the view's tag, so every bind must reset
         * text, icon and both click listeners for the note now shown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            position = position + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[NoteAdapter=>getView] position: " + position);
            // 重用View优化
            final ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.book_note_item, null);
                //初始化holder，因为持有的此布局信息只在此处使用，所以可以定义为局部变量
                holder = new ViewHolder();
                //把holder存放到view中
                convertView.setTag(holder);
                holder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
                holder.book_note = (TextView) convertView.findViewById(R.id.book_note);
                holder.note_download = (TextView)convertView.findViewById(R.id.note_download);
                holder.note_del = (ImageView) convertView.findViewById(R.id.note_del);
                holder.note_edit = (ImageView) convertView.findViewById(R.id.note_edit);
            } else {
                //获得在此处使用过的holder
                holder = (ViewHolder) convertView.getTag();
            }

            final Booknote booknote = getItem(position);
            if (booknote != null) {
                DLog.e("Type.Text="+booknote.getType()+","+Booknote.Type.Text+", "+Booknote.Type.Audio);
                // Text notes show their own text and audio notes show the original text; either is
                // rendered from HTML.
                String text = booknote.getType() == Booknote.Type.Text ? booknote.getText() : booknote.getOriginalText();
                // Numbering uses the absolute position, so it continues across pages.
                holder.orderNo.setText((position + 1) + "");
                holder.book_note.setText(Html.fromHtml(text));
                // 如果是text就显示编辑图标，如果是语音就显示播放图标
                holder.note_edit.setImageResource(booknote.getType() == Booknote.Type.Text ? R.drawable.ic_edit : R.drawable.ic_player);
                // Only asks the collection to delete; this adapter's list changes through its
                // update methods, not here. For an audio note it also stops playback and deletes
                // the local voice file.
                holder.note_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myCollection.deleteBooknote(booknote);
                        // 如果是audio note
                        if (booknote.getType() == Booknote.Type.Audio) {
                            // 停止播放
                            myRecorder.stopPlayback();
                            // 删除之前的voice
                            myRecorder.delete(booknote.getVoiceLocalPath());
                        }

                    }
                });
                holder.note_edit.setOnClickListener(new View.OnClickListener() {

                    // Last state this row's listener received, with 0 meaning idle; it lives in
                    // the listener created at this bind, so a rebound row starts at 0.
                    private int mMediaPlayerState = 0;

                    @Override
                    public void onClick(View v) {
                        if (booknote.getType() == Booknote.Type.Text) {
                            // 做text note的修改
                            myFBReader.runAction("selectionBooknote", booknote);
                        } else {
                            // The recorder keeps one listener, so each tap on an audio note takes
                            // it over and only the tapped row gets later state and error
                            // callbacks.
                            myRecorder.setOnStateChangedListener(new Recorder.OnStateChangedListener() {
                                @Override
                                public void onStateChanged(int state) {
                                    FBLog.d(TAG, "mState: " + mMediaPlayerState + ", state: " + state);
                                    mMediaPlayerState = state;
                                    // 状态2显示暂停图标
                                    if (state == 2) {
                                        // When this row starts playing, the icon of the row that
                                        // played before goes back to play.
                                        if (myLastPlayView != null && !myLastPlayView.equals(holder.note_edit)) {
                                            myLastPlayView.setImageResource(R.drawable.ic_player);
                                        }
                                        myLastPlayView = holder.note_edit;
                                        holder.note_edit.setImageResource(R.drawable.ic_suspend);
                                    } else {
                                        holder.note_edit.setImageResource(R.drawable.ic_player);
                                    }
                                }

                                @Override
                                public void onError(int errorCode) {
                                    // An error resets the state and the icon; error code 1 shows
                                    // the playback error text and 7 the headset alert, and other
                                    // codes show no dialog.
                                    mMediaPlayerState = 0;
                                    holder.note_edit.setImageResource(R.drawable.ic_player);

                                    String msg = null;
                                    if (errorCode == 1) {
                                        msg = context.getResources().getString(R.string.booknote_audio_play_error);
                                    } else if (errorCode == 7) {
                                        msg = context.getResources().getString(R.string.tts_no_headset_alert_message);
                                    }
                                    if (msg != null) {
                                        TextAlertDialog.Builder builder = new TextAlertDialog.Builder(context);
                                        builder.setTitle(R.string.booknote_audio_error_title);
                                        builder.setMessage(msg);
                                        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        builder.create().show();
                                    }

                                }
                            });
                            // 如果正在播放本条（或尚无播放记录）就停止
                            if (mMediaPlayerState != 0
                                    && (myLastPlayView == null || myLastPlayView.equals(holder.note_edit))) {
                                // A second tap on the row that is playing stops it instead of
                                // restarting.
                                myRecorder.stopPlayback();

                            } else {
                                // 判断path是否存在，存在就进行播放，不存在去下载
                                File file = new File(booknote.getVoiceLocalPath());
                                if (file.exists()) {
                                    myRecorder.startPlayback(booknote.getVoiceLocalPath());

                                } else {
                                    FBLog.d(TAG, "file: " + booknote.getVoiceLocalPath() + " not exist, now download: " + booknote.getVoiceEinkUrl());
                                    // 调用异步下载
                                    if(!TextUtils.isEmpty(booknote.getVoiceEinkUrl())){
                                        DownloadAutioBooknoteAsyncTask task = new DownloadAutioBooknoteAsyncTask(holder.note_edit,holder.note_download,
                                                booknote.getVoiceLocalPath(),booknote.getVoiceEinkUrl());
                                        task.execute();
                                    }
                                }
                            }

                        }
                    }
                });
            }

            return convertView;
        }

        class ViewHolder {
            TextView book_note;
            TextView note_download;
            ImageView note_edit;
            ImageView note_del;
            TextView orderNo;
        }
    }

    // bookdigest
    public class DigestAdapter extends BaseAdapter {

        private final Comparator<Bookdigest> myComparator = new Bookdigest.ByTimeComparator();
        private final List<Bookdigest> myBookdigestsList = Collections.synchronizedList(new LinkedList<Bookdigest>());
        private Context context;

        public DigestAdapter(Context context) {
            this.context = context;
        }

        public List<Bookdigest> bookdigests() {
            return Collections.unmodifiableList(myBookdigestsList);
        }

        /**
         * Posts the sorted merge to the UI thread; a digest the comparator finds equal to an
         * existing one is skipped.
         */
        public void addAll(final List<Bookdigest> bookdigests) {
            FBLog.d(TAG, "[DigestAdapter=>addAll] bookdigestsCount: " + bookdigests.size());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (myBookdigestsList) {
                        for (Bookdigest bookdigest : bookdigests) {
                            int index = Collections.binarySearch(myBookdigestsList, bookdigest, myComparator);
                            if (index < 0) {
                                myBookdigestsList.add(-index - 1, bookdigest);
                            }
                        }
                    }
                    myDigestTotalCount = myBookdigestsList.size();
                    FBLog.d(TAG, "[DigestAdapter=>addAll] myDigestTotalCount: " + myDigestTotalCount);
                    checkTurnPage();
                    notifyDataSetChanged();
                }
            });
        }

        private boolean areEqualsForView(Bookdigest digest0, Bookdigest digest1) {
            return digest0.getStyleId() == digest1.getStyleId()
                    && digest0.getText().equals(digest1.getText())
                    && digest0.getTimestamp(Bookdigest.DateType.Latest).equals(digest1.getTimestamp(Bookdigest.DateType.Latest));
        }

        /**
         * Same rules as NoteAdapter.replace: a null old item means a plain insert, and unchanged
         * view fields skip the UI work.
         */
        public void replace(final Bookdigest object, final Bookdigest digest) {
            
            if (object == null || !areEqualsForView(object, digest)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (myBookdigestsList) {
                            if (object != null) {
                                myBookdigestsList.remove(object);
                            }
                            int index = Collections.binarySearch(myBookdigestsList, digest, myComparator);
                            if (index < 0) {
                                myBookdigestsList.add(-index - 1, digest);
                            }
                        }
                        myDigestTotalCount = myBookdigestsList.size();
                        FBLog.d(TAG, "[DigestAdapter=>replace] myDigestTotalCount: " + myDigestTotalCount);
                        checkTurnPage();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * An empty collection returns before posting, so nothing is refreshed when no digest
         * vanished.
         */
        public void removeAll(final Collection<Bookdigest> digests) {
            
            if (digests.isEmpty()) {
                return;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myBookdigestsList.removeAll(digests);
                    myDigestTotalCount = myBookdigestsList.size();
                    FBLog.d(TAG, "[DigestAdapter=>removeAll] myDigestTotalCount: " + myDigestTotalCount);
                    checkTurnPage();
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Same page arithmetic as NoteAdapter.getCount, based on myDigestTotalCount.
         */
        @Override
        public int getCount() {
            int count = MAX_COUNT;
            int offset = MAX_COUNT * PAGE_INDEX;
            if (myDigestTotalCount - offset < MAX_COUNT) {
                count = myDigestTotalCount - offset;
            }
            FBLog.d(TAG, "[DigestAdapter=>getCount] count: " + count);
            return count;
        }

        /**
         * Expects an absolute index; negative gives null.
         */
        @Override
        public Bookdigest getItem(int index) {
            FBLog.d(TAG, "[DigestAdapter=>getItem] position: " + index);
            return (index >= 0) ? myBookdigestsList.get(index) : null;
        }

        @Override
        public long getItemId(int index) {
            index = index + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[DigestAdapter=>getItemId] position: " + index);
            final Bookdigest bookdigest = getItem(index);
            return (bookdigest != null) ? bookdigest.getId() : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            position = position + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[DigestAdapter=>getView] position: " + position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.book_note_item, null);
                //初始化holder，因为持有的此布局信息只在此处使用，所以可以定义为局部变量
                holder = new ViewHolder();
                //把holder存放到view中
                convertView.setTag(holder);
                holder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
                holder.book_digest = (TextView) convertView.findViewById(R.id.book_note);
                holder.note_del = (ImageView) convertView.findViewById(R.id.note_del);
                holder.note_edit = (ImageView) convertView.findViewById(R.id.note_edit);
                // Hidden once at inflate; recycled rows come from this adapter and keep it hidden.
                holder.note_edit.setVisibility(View.GONE);
            } else {
                //获得在此处使用过的holder
                holder = (ViewHolder) convertView.getTag();
            }
            final Bookdigest bookdigest = getItem(position);
            if (bookdigest != null) {
                holder.orderNo.setText((position + 1) + "");
                holder.book_digest.setText(Html.fromHtml(bookdigest.getText()));
            }
            // Deletion only goes through the collection; the list changes when updateBookdigests
            // runs.
            holder.note_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myCollection.deleteBookdigest(bookdigest);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView book_digest;
            ImageView note_del, note_edit;
            TextView orderNo;
        }
    }

    // bookmark
    public class MarkAdapter extends BaseAdapter {

        private final Comparator<Bookmark> myComparator = new Bookmark.ByTimeComparator();
        private final List<Bookmark> myBookmarksList = Collections.synchronizedList(new LinkedList<Bookmark>());
        private Context context;

        public MarkAdapter(Context context) {
            this.context = context;
        }

        public List<Bookmark> bookmarks() {
            return Collections.unmodifiableList(myBookmarksList);
        }

        /**
         * Posts the sorted merge to the UI thread; a bookmark the comparator finds equal to an
         * existing one is skipped.
         */
        public void addAll(final List<Bookmark> bookmarks) {
            FBLog.d(TAG, "[MarkAdapter addAll]");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (myBookmarksList) {
                        for (Bookmark bookmark : bookmarks) {
                            int index = Collections.binarySearch(myBookmarksList, bookmark, myComparator);
                            if (index < 0) {
                                myBookmarksList.add(-index - 1, bookmark);
                            }
                        }
                    }
                    myMarkTotalCount = myBookmarksList.size();
                    FBLog.d(TAG, "[MarkAdapter=>addAll] myMarkTotalCount: " + myMarkTotalCount);
                    checkTurnPage();
                    notifyDataSetChanged();
                }
            });
        }

        private boolean areEqualsForView(Bookmark bookmark0, Bookmark bookmark1) {
            return bookmark0.getStyleId() == bookmark1.getStyleId()
                    && bookmark0.getText().equals(bookmark1.getText())
                    && bookmark0.getTimestamp(Bookmark.DateType.Latest).equals(bookmark1.getTimestamp(Bookmark.DateType.Latest));
        }

        /**
         * Same rules as NoteAdapter.replace: a null old item means a plain insert, and unchanged
         * view fields skip the UI work.
         */
        public void replace(final Bookmark object, final Bookmark bookmark) {
            if (object == null || !areEqualsForView(object, bookmark)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (myBookmarksList) {
                            if (object != null) {
                                myBookmarksList.remove(object);
                            }
                            int index = Collections.binarySearch(myBookmarksList, bookmark, myComparator);
                            if (index < 0) {
                                myBookmarksList.add(-index - 1, bookmark);
                            }
                        }
                        myMarkTotalCount = myBookmarksList.size();
                        FBLog.d(TAG, "[MarkAdapter=>replace] myMarkTotalCount: " + myMarkTotalCount);
                        checkTurnPage();
                        notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * An empty collection returns before posting, so nothing is refreshed when no bookmark
         * vanished.
         */
        public void removeAll(final Collection<Bookmark> bookmarks) {

            if (bookmarks.isEmpty()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    myBookmarksList.removeAll(bookmarks);
                    myMarkTotalCount = myBookmarksList.size();
                    FBLog.d(TAG, "[MarkAdapter=>removeAll] myMarkTotalCount: " + myMarkTotalCount);
                    checkTurnPage();
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Same page arithmetic as NoteAdapter.getCount, based on myMarkTotalCount.
         */
        @Override
        public int getCount() {
            int count = MAX_COUNT;
            int offset = MAX_COUNT * PAGE_INDEX;
            if (myMarkTotalCount - offset < MAX_COUNT) {
                count = myMarkTotalCount - offset;
            }
            FBLog.d(TAG, "[MarkAdapter=>getCount] count: " + count);
            return count;
        }

        /**
         * Expects an absolute index; negative gives null.
         */
        @Override
        public Bookmark getItem(int index) {
            FBLog.d(TAG, "[MarkAdapter=>getItem] position: " + index);
            return (index >= 0) ? myBookmarksList.get(index) : null;
        }

        @Override
        public long getItemId(int index) {
            index = index + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[MarkAdapter=>getItemId] position: " + index);
            final Bookmark bookmark = getItem(index);
            return (bookmark != null) ? bookmark.getId() : -1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            position = position + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[MarkAdapter=>getView] position: " + position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.book_note_item, null);
                //初始化holder，因为持有的此布局信息只在此处使用，所以可以定义为局部变量
                holder = new ViewHolder();
                //把holder存放到view中
                convertView.setTag(holder);

                holder.orderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
                holder.book_mark = (TextView) convertView.findViewById(R.id.book_note);
                holder.note_del = (ImageView) convertView.findViewById(R.id.note_del);
                holder.note_edit = (ImageView) convertView.findViewById(R.id.note_edit);
                holder.llControlIcons = (LinearLayout) convertView.findViewById(R.id.ll_control_icons);
                // The whole icon row is hidden, so bookmark rows have no delete or edit action.
                holder.llControlIcons.setVisibility(View.GONE);
            } else {
                //获得在此处使用过的holder
                holder = (ViewHolder) convertView.getTag();
            }

            final Bookmark bookmark = getItem(position);

            if (bookmark != null) {

                holder.orderNo.setText((position + 1) + "");
                holder.book_mark.setText(Html.fromHtml(bookmark.getText()));
            }

            return convertView;
        }

        class ViewHolder {
            TextView book_mark;
            TextView orderNo;
            LinearLayout llControlIcons;
            ImageView note_del, note_edit;
        }
    }

    // Table of content
    public class TocAdapter extends BaseAdapter {

        private final ZLTree<?> Root;
        /**
         * Cache of looked-up trees, indexed by the tree index from indexByPosition minus 1 and
         * filled on first use by getItem.
         */
        private ZLTree<?>[] myItems;
        private final ZLTree<?> mySelectedItem;
        private final HashSet<ZLTree<?>> myOpenItems = new HashSet<ZLTree<?>>();
        private Context context;

        public TocAdapter(Context context, TOCTree toc, ZLTree<?> selected) {
            this.context = context;
            Root = toc;
            mySelectedItem = selected;
            // One slot for each node below the root, matching the indexes getItem computes.
            myItems = new ZLTree<?>[toc.getSize() - 1];
            myOpenItems.add(toc);
            // Visible nodes minus the root: with the root open and 5 closed children, getCount
            // gives 6 and the total is 5.
            myTocTotalCount = getCount(Root) - 1;
            FBLog.d(TAG, "[TocAdapter=>TocAdapter] myTocTotalCount: " + myTocTotalCount);
        }

        @Override
        public int getCount() {
            int count = MAX_COUNT;
            int offset = MAX_COUNT * PAGE_INDEX;
            if (myTocTotalCount - offset < MAX_COUNT) {
                count = myTocTotalCount - offset;
            }
            FBLog.d(TAG, "[TocAdapter=>getCount] count: " + count);
            return count;
        }

        /**
         * Visible rows in a subtree: 1 for the node itself plus, if it is open, the visible rows
         * of each child; a closed node counts as 1 whatever its size.
         */
        private final int getCount(ZLTree<?> tree) {
            Collection<? extends ZLTree<?>> subtrees = tree.subtrees();
            int count = 1;
            if (isOpen(tree)) {
                for (ZLTree<?> subtree : subtrees) {
                    count += getCount(subtree);
                }
            }
            return count;
        }

        private final boolean isOpen(ZLTree<?> tree) {
            return myOpenItems.contains(tree);
        }

        @Override
        public ZLTree<?> getItem(int position) {
            FBLog.d(TAG, "[TocAdapter=>getItem] position: " + position);
            // Shifts past the hidden root, gets the node's index in the whole tree, and uses index
            // - 1 as the cache slot; a cache miss looks the tree up by index + 1, which equals the
            // index indexByPosition returned.
            int index = indexByPosition(position + 1, Root) - 1;
            ZLTree<?> result = myItems[index];
            if (result == null) {
                result = Root.getTreeByParagraphNumber(index + 1);
                myItems[index] = result;
            }
            return result;
        }

        /**
         * Turns a visible position into the node's pre-order index in the full tree. It walks the
         * children, subtracting each child's visible count; a child that is passed adds its full
         * size to the index, including hidden nodes. Example: children A of size 3 and B of size
         * 2, both closed, position 2 skips A (index 1 + 3 = 4) and lands on B at index 4.
         */
        private final int indexByPosition(int position, ZLTree<?> tree) {
            if (position <= 0) {
                return 0;
            }
            Collection<? extends ZLTree<?>> subtrees = tree.subtrees();
            int index = 1;
            --position;
            for (ZLTree<?> subtree : subtrees) {
                int count = getCount(subtree);
                if (count <= position) {
                    position -= count;
                    index += subtree.getSize();
                } else {
                    return index + indexByPosition(position, subtree);
                }
            }
            // Reached only for a position beyond the visible rows.
            throw new RuntimeException("That's impossible!!!");
        }

        @Override
        public long getItemId(int index) {
            index = index + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[TocAdapter=>getItemId] position: " + index);
            // Returns the tree index, which is 1 or more, so TOC rows never report -1 and
            // onItemClick only filters the footer.
            return indexByPosition(index + 1, Root);
        }

        /**
         * Recycles rows through a ViewHolder; the marker, colour and weight are reset on every
         * bind, so recycled rows never keep another row's highlight.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            position = position + PAGE_INDEX * MAX_COUNT;
            FBLog.d(TAG, "[TocAdapter=>getView] position: " + position);
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.book_toc_item, null);
                //初始化holder，因为持有的此布局信息只在此处使用，所以可以定义为局部变量
                holder = new ViewHolder();
                //把holder存放到view中
                convertView.setTag(holder);
                holder.toc_tag = convertView.findViewById(R.id.toc_tag);
                holder.book_toc = (TextView) convertView.findViewById(R.id.book_toc);
            } else {
                //获得在此处使用过的holder
                holder = (ViewHolder) convertView.getTag();
            }

            TOCTree item = (TOCTree)getItem(position);
            // Compared by identity: both the selected element and the looked-up trees come from
            // the same model tree.
            if (item == mySelectedItem) {
                holder.toc_tag.setVisibility(View.VISIBLE);
                holder.book_toc.setTextColor(Color.parseColor("#FFDB28"));
                holder.book_toc.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            } else {
                holder.toc_tag.setVisibility(View.INVISIBLE);
                holder.book_toc.setTextColor(ContextCompat.getColor(BookTocMarkNoteDigestActivity.this, R.color.dark_gray));
                holder.book_toc.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            holder.book_toc.setText(item.getText());

            return convertView;
        }

        class ViewHolder {
            View toc_tag;
            TextView book_toc;
        }
    }

    /**
     * Downloads an audio note's voice file from the URL to the local path on a background thread.
     * The row shows the download label instead of the edit icon until onPostExecute, which runs
     * after success and failure alike, because every path returns null.
     */
    public class DownloadAutioBooknoteAsyncTask extends AsyncTask<Void, Void, Void>{
        private ImageView mImage;
        private TextView mTextView;
        private String mPath, mUrl;

        public DownloadAutioBooknoteAsyncTask(ImageView imageView, TextView textView, String path, String url){
            this.mImage = imageView;
            this.mTextView = textView;
            this.mPath = path;
            this.mUrl = url;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mImage.setVisibility(View.GONE);
            mTextView.setVisibility(View.VISIBLE);
        }
        @Override
        protected Void doInBackground(Void... params) {
            // Audio模式
            URL webUrl = null;
            HttpURLConnection conn = null;
            InputStream is = null;
            try{
                webUrl = new URL(mUrl);
                conn =  (HttpURLConnection)webUrl.openConnection();

                // Timeouts are in milliseconds: 5 seconds to connect and 10 seconds per read.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(10000);
                conn.connect();
            }catch(Exception e){
                FBLog.d(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: " + e.toString());
                return null;
            }
            File outFile = new File(mPath);
            try {
                is = conn.getInputStream();
                if (is == null) {
                    FBLog.d(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: InputStream is null");
                    return null;
                }
                // Opened without append, so an existing file at the path is overwritten.
                FileOutputStream fos = new FileOutputStream(outFile, false);

                byte[] buf = new byte[4096];
                int ch = -1;
                while ( (ch = is.read(buf)) != -1)
                {
                    fos.write(buf, 0, ch);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                // A failed copy deletes the partial file, so the next tap finds no file and
                // downloads again instead of playing a truncated one.
                if(outFile.exists()) {outFile.delete();}
                FBLog.d(TAG, "[DownloadAutioBooknoteAsyncTask->doInBackground]: " + e.toString());
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            mImage.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.GONE);
        }
    }

    /**
     * When the system font scale changes to a non-default value, getResources is called to put the
     * default configuration back before the framework handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)
            {
                getResources();//还原
            }
            super.onConfigurationChanged(newConfig);
    }

    /**
     * Each time resources are requested, any font scale other than 1 is replaced by a default
     * configuration, whose font scale is 1, so text in this screen ignores the system font size
     * setting.
     */
    @Override
    public Resources getResources() {

        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1)//非默认值
            {
                Configuration newConfig = new Configuration();
                newConfig.setToDefaults();//设置默认
                resources.updateConfiguration(newConfig,
                        resources.getDisplayMetrics());
            }
            return resources;
    }
}
