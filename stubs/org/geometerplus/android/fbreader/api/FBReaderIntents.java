/*
 * Plain stand-in for FBReader's activity/app layer
 * (org.geometerplus.android.fbreader.api.FBReaderIntents), which no package registry serves;
 * written from the tree's calls.
 */
package org.geometerplus.android.fbreader.api;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.geometerplus.fbreader.book.Book;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.book.Booknote;

/**
 * Hands the reader's book objects to the reader's own screens. The reader and its screens run in
 * one process, so the intent carries a key and the object itself stays in this process.
 */
public abstract class FBReaderIntents {
    public interface Key {
        String BOOK = "fbreader.book";
        String BOOKNOTE = "fbreader.booknote";
        String BOOKEXAMINE = "fbreader.bookexamine";
    }

    private static final Map<String, Object> ourObjects = new HashMap<>();

    /**
     * The real class puts a serialized copy into the intent and reads back a new one; this stub
     * puts a token and returns the same object.
     */
    private static synchronized void put(Intent intent, String key, Object object) {
        if (object == null) {
            intent.removeExtra(key);
            return;
        }
        final String token = UUID.randomUUID().toString();
        ourObjects.put(token, object);
        intent.putExtra(key, token);
    }

    private static synchronized Object get(Intent intent, String key) {
        final String token = intent.getStringExtra(key);
        return token != null ? ourObjects.get(token) : null;
    }

    public static void putBookExtra(Intent intent, Book book) {
        put(intent, Key.BOOK, book);
    }

    public static Book getBookExtra(Intent intent) {
        return (Book) get(intent, Key.BOOK);
    }

    public static void putBooknoteExtra(Intent intent, Booknote booknote) {
        put(intent, Key.BOOKNOTE, booknote);
    }

    public static Booknote getBooknoteExtra(Intent intent) {
        return (Booknote) get(intent, Key.BOOKNOTE);
    }

    public static void putBookexamineExtra(Intent intent, BookExamine examine) {
        put(intent, Key.BOOKEXAMINE, examine);
    }

    public static BookExamine getBookexamineExtra(Intent intent) {
        return (BookExamine) get(intent, Key.BOOKEXAMINE);
    }
}
