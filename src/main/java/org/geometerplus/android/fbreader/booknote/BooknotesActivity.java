/*
 * Shows the current book's notes in a plain ListView. In onCreate it reads the book from the
 * intent and binds to the book collection service, and only when binding finishes are the notes
 * loaded page by page into the adapter. Tapping a row closes this screen and opens the reader at
 * that note. The service is unbound in onDestroy.
 */
package org.geometerplus.android.fbreader.booknote;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.book.BooknoteQuery;

/**
 * 书籍笔记列表：列出当前书的笔记，点一条回到书中笔记所在的位置。
 */
public class BooknotesActivity extends Activity {
    /**
     * Kept index-aligned with the adapter rows, so a clicked position maps straight to its note.
     */
    private final List<Booknote> myBooknotes = new ArrayList<>();
    private final BookCollectionShadow myCollection = new BookCollectionShadow();
    private ArrayAdapter<CharSequence> myAdapter;
    private Book myBook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myBook = FBReaderIntents.getBookExtra(getIntent());
        ListView list = new ListView(this);
        myAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(myAdapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // Finishing first removes this list from the back stack before the reader opens.
            finish();
            FBReader.openBookActivity(this, myBook, myBooknotes.get(position), null, null, null);
        });
        setContentView(list);
        // Loading waits for the bind callback, since the collection can only be queried once the
        // service is connected.
        myCollection.bindToService(this, this::loadBooknotes);
    }

    /**
     * Reads the notes of the open book page by page; nothing is listed when no book is open.
     */
    private void loadBooknotes() {
        if (FBReader.mSyncBook == null) {
            return;
        }
        // Notes are requested for the synced user and book, 50 per page.
        BooknoteQuery query = new BooknoteQuery(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), myBook, 50);
        // Keeps fetching until an empty page comes back. Each non-empty page advances the query
        // with next() at the end of the loop body.
        for (List<Booknote> page = myCollection.booknotes(query); !page.isEmpty(); page = myCollection.booknotes(query)) {
            for (Booknote note : page) {
                myBooknotes.add(note);
                // Text notes show their own text; other note types show the original passage they
                // mark.
                String text = note.getType() == Booknote.Type.Text ? note.getText() : note.getOriginalText();
                // The note text is rendered as HTML, so markup shows as formatting in the row.
                myAdapter.add(Html.fromHtml(text));
            }
            query = query.next();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding before super.onDestroy releases the service connection while the Activity is
        // still valid.
        myCollection.unbind();
        super.onDestroy();
    }
}
