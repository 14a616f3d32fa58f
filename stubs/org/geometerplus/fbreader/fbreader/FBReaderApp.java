/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): FBReaderApp, the
 * customised reader's application object (book model, text view, options, notes, digests and
 * exam marks), written from the calls the reader code makes.
 */
package org.geometerplus.fbreader.fbreader;

import android.content.Context;
import android.content.DialogInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.geometerplus.android.fbreader.QuavaDorService;
import org.geometerplus.android.fbreader.TextAlertDialog;
import org.geometerplus.android.fbreader.libraryService.LitepalBooksDatabase;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookEvent;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.BookExamineQuery;
import org.geometerplus.fbreader.book.BookExamineUtil;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.book.BookdigestQuery;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;
import org.geometerplus.fbreader.book.IBookCollection;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.options.MiscOptions;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.fbreader.util.TextSnippet;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextSimpleHighlighting;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;

/**
 * Made by the reader activity, which then opens a book with openBook. It registers the engine's
 * own actions: nextPage, previousPage, selectionClear, clearFindResults, findResultsIsNull.
 */
public final class FBReaderApp extends ZLApplication {
    public final ViewOptions ViewOptions = new ViewOptions();
    public final MiscOptions MiscOptions = new MiscOptions();
    public final ZLTextView BookTextView;
    public final IBookCollection<Book> Collection;
    /**
     * Null until a book is open.
     */
    public volatile BookModel Model;
    /**
     * The open book's exam marks by Uid (the questions' digestId).
     */
    public final Map<String, BookExamine> bookExamineHashMap = new ConcurrentHashMap<String, BookExamine>();
    /**
     * The read-aloud service, set by the activity once it is bound.
     */
    public volatile QuavaDorService myQuavaDorService;

    private final Context myContext;
    private String myUserId;
    private String myUserBookId;

    public FBReaderApp(Context context, IBookCollection<Book> collection) {
        ZLOption.init(context);
        myContext = context;
        Collection = collection;
        BookTextView = new ZLTextView(this);

        addAction("nextPage", new TurnPageAction(this, ZLViewEnums.PageIndex.next));
        addAction("previousPage", new TurnPageAction(this, ZLViewEnums.PageIndex.previous));
        addAction("selectionClear", new FBAction(this) {
            @Override
            protected void run(Object... params) {
                Reader.BookTextView.clearSelection();
            }
        });
        addAction("clearFindResults", new FBAction(this) {
            @Override
            protected void run(Object... params) {
                Reader.BookTextView.clearFindResults();
            }
        });
        addAction("findResultsIsNull", new FindResultsIsNullAction(this));

        collection.addListener(new IBookCollection.Listener<Book>() {
            @Override
            public void onBookEvent(BookEvent event, Book book) {
                loadHighlightings();
            }

            @Override
            public void onBuildEvent(IBookCollection.Status status) {
            }
        });
    }

    /**
     * Opens the book file for the user's copy of the book (reading it again only if another file
     * is open) and goes to the position, or to the stored one when it is null. Notes, digests and
     * exam marks of that user and book are loaded from the collection.
     */
    public void openBook(String path, String userId, String userBookId, ZLTextPosition position) throws IOException {
        myUserId = userId;
        myUserBookId = userBookId;
        if (Model == null || !Model.Book.getPath().equals(path)) {
            final BookModel model = BookModel.createModel(path);
            BookTextView.setModel(model.getTextModel());
            Model = model;
            applyPageSize();
            if (position == null) {
                position = LitepalBooksDatabase.getStoredPositionTimestamp(userId, userBookId);
            }
        }
        loadHighlightings();
        if (position != null) {
            BookTextView.gotoPosition(position);
        }
    }

    /**
     * Lines get shorter and fewer as the font size and line space grow.
     */
    private void applyPageSize() {
        final ZLTextBaseStyle style = ViewOptions.getTextStyleCollection().getBaseStyle();
        final int fontSize = style.FontSizeOption.getValue();
        BookTextView.setPageSize(2 * 640 / fontSize, 9000 / (fontSize * style.LineSpaceOption.getValue()));
    }

    private void loadHighlightings() {
        final BookModel model = Model;
        if (model == null) {
            return;
        }
        final List<ZLTextSimpleHighlighting> highlightings = new ArrayList<ZLTextSimpleHighlighting>();
        for (BookdigestQuery query = new BookdigestQuery(myUserId, myUserBookId, model.Book, 50); ; query = query.next()) {
            final List<Bookdigest> digests = Collection.bookdigests(query);
            if (digests.isEmpty()) {
                break;
            }
            for (Bookdigest digest : digests) {
                highlightings.add(new BookdigestHighlighting(BookTextView, Collection, digest));
            }
        }
        for (BooknoteQuery query = new BooknoteQuery(myUserId, myUserBookId, model.Book, 50); ; query = query.next()) {
            final List<Booknote> notes = Collection.booknotes(query);
            if (notes.isEmpty()) {
                break;
            }
            for (Booknote note : notes) {
                highlightings.add(new BooknoteHighlighting(BookTextView, note));
            }
        }
        bookExamineHashMap.clear();
        for (BookExamineQuery query = new BookExamineQuery(myUserBookId, model.Book, 50); ; query = query.next()) {
            final List<BookExamine> examines = Collection.bookexamines(query);
            if (examines.isEmpty()) {
                break;
            }
            for (BookExamine examine : examines) {
                BookExamineUtil.findEnd(examine, BookTextView);
                bookExamineHashMap.put(examine.Uid, examine);
                highlightings.add(new BookExamineHighlighting(BookTextView, Collection, examine));
            }
        }
        BookTextView.setHighlightings(highlightings);
    }

    public Context getContext() {
        return myContext;
    }

    public Book getCurrentBook() {
        final BookModel model = Model;
        return model != null ? model.Book : null;
    }

    public ZLTextView getTextView() {
        return BookTextView;
    }

    public ZLTextView getCurrentView() {
        return BookTextView;
    }

    /**
     * The deepest contents entry starting at or before the current page's first paragraph.
     */
    public TOCTree getCurrentTOCElement() {
        final BookModel model = Model;
        if (model == null) {
            return null;
        }
        return findTOCElement(model.TOCTree, BookTextView.getStartCursor().getParagraphIndex(), null);
    }

    private static TOCTree findTOCElement(TOCTree tree, int paragraph, TOCTree found) {
        final TOCTree.Reference reference = tree.getReference();
        if (reference != null && reference.ParagraphIndex <= paragraph
                && (found == null || reference.ParagraphIndex >= found.getReference().ParagraphIndex)) {
            found = tree;
        }
        for (TOCTree subtree : tree.subtrees()) {
            found = findTOCElement(subtree, paragraph, found);
        }
        return found;
    }

    /**
     * Stores the current page's start, with the words read to the page's end, for the open book.
     */
    public void storePosition() {
        if (Model == null) {
            return;
        }
        final ZLTextPosition start = BookTextView.getStartCursor();
        final ZLTextView.WordPosition words = BookTextView.wordPosition();
        LitepalBooksDatabase.storePosition(myUserId, myUserBookId, words.Current, words.Total,
                new ZLTextFixedPosition.WithTimestamp(start.getParagraphIndex(), start.getElementIndex(),
                        start.getCharIndex(), System.currentTimeMillis()));
    }

    /**
     * Lays the book out again after a font or line space change, keeping the place.
     */
    public void onBookUpdated(Book book) {
        if (Model != null) {
            applyPageSize();
        }
        showBookTextView();
    }

    /**
     * Before a jump the reader would keep the place to come back to; this stand-in has no way
     * back, so nothing is kept.
     */
    public void addInvisibleBookmark() {
    }

    public void showBookTextView() {
        final ZLViewWidget widget = getViewWidget();
        if (widget != null) {
            widget.reset();
            widget.repaint();
        }
    }

    /**
     * A note on the selected text (the text is the note until edited); not stored before
     * saveBooknote. Null when nothing is selected.
     */
    public Booknote addSelectionBooknote() {
        final TextSnippet snippet = BookTextView.getSelectedSnippet("\n");
        if (snippet == null) {
            return null;
        }
        BookTextView.clearSelection();
        return new Booknote(myUserId, myUserBookId, snippet.getStart(), snippet.getEnd(), snippet.getText(), 1);
    }

    /**
     * Stores the selected text as a digest and draws it. Null when nothing is selected.
     */
    public Bookdigest addSelectionBookdigest() {
        final TextSnippet snippet = BookTextView.getSelectedSnippet("\n");
        if (snippet == null) {
            return null;
        }
        BookTextView.clearSelection();
        final Bookdigest digest = new Bookdigest(myUserId, myUserBookId, snippet.getStart(), snippet.getEnd(), snippet.getText(), 1);
        Collection.saveBookdigest(digest);
        loadHighlightings();
        return digest;
    }

    /**
     * A note (not stored) on the start of the current page, holding up to maxLength characters of
     * it. Notes are always visible in this stand-in.
     */
    public Booknote createBooknote(int maxLength, boolean visible) {
        if (Model == null) {
            return null;
        }
        final String text = BookTextView.getCurrentPageText();
        final int length = Math.min(maxLength, text.length());
        return new Booknote(myUserId, myUserBookId, BookTextView.getStartCursor(), BookTextView.getPagePosition(length),
                text.substring(0, length), 1);
    }

    public void saveBooknote(Booknote booknote) {
        Collection.saveBooknote(booknote);
        loadHighlightings();
    }

    public void deleteBooknote(Booknote booknote) {
        Collection.deleteBooknote(booknote);
        loadHighlightings();
    }

    /**
     * Tells the user that the last search (MiscOptions.TextSearchPattern) found nothing.
     */
    public void showSearchIsNullDialog(String what) {
        final TextAlertDialog.Builder builder = new TextAlertDialog.Builder(myContext);
        builder.setTitle("搜索");
        builder.setMessage("没有找到“" + MiscOptions.TextSearchPattern.getValue() + "”");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private static final class TurnPageAction extends FBAction {
        private final ZLViewEnums.PageIndex myPageIndex;

        TurnPageAction(FBReaderApp fbreader, ZLViewEnums.PageIndex pageIndex) {
            super(fbreader);
            myPageIndex = pageIndex;
        }

        @Override
        public boolean isEnabled() {
            return Reader.BookTextView.canScroll(myPageIndex);
        }

        @Override
        protected void run(Object... params) {
            Reader.BookTextView.turnPage(myPageIndex);
            Reader.storePosition();
        }
    }
}
