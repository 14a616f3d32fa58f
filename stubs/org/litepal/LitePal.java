/*
 * Stand-in for LitePal's org.litepal.LitePal (LitePal ORM); no package registry serves LitePal,
 * so this replacement, over Android's SQLite, is written from the app's use of it.
 */
package org.litepal;

import android.content.Context;
import android.util.Xml;

import org.litepal.crud.LitePalSupport;
import org.litepal.crud.TableStore;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Entry point of the ORM: set up once from assets/litepal.xml, then queried through static
 * calls. Conditions are a where clause with "?" placeholders followed by their values.
 */
public class LitePal {

    /**
     * Reads assets/litepal.xml: &lt;dbname value&gt;, &lt;version value&gt; and the model classes
     * in &lt;list&gt;&lt;mapping class&gt;. The database opens, and its tables are made, on first use.
     */
    public static void initialize(Context context) {
        String dbName = "litepal";
        int version = 1;
        List<String> mappings = new ArrayList<>();
        // Unlike LitePal, which only keeps the context here and reads litepal.xml on first
        // database use, this stub reads it at once and throws when it is missing or malformed.
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read assets/litepal.xml", e);
        }
        TableStore.configure(context, dbName, version, mappings);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    public static FluentQuery order(String column) {
        return new FluentQuery().order(column);
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return new FluentQuery().find(modelClass);
    }

    public static int count(Class<?> modelClass) {
        return TableStore.count(modelClass);
    }

    /** Largest value of the column, read as columnType (0 when the table is empty). */
    public static <T> T max(Class<?> modelClass, String columnName, Class<T> columnType) {
        return new FluentQuery().max(modelClass, columnName, columnType);
    }

    /** Deletes the rows matching the conditions (all rows without any); returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return TableStore.deleteAll(modelClass, conditions);
    }

    /** Saves every object in one transaction; false (and nothing kept) when one fails. */
    public static <T extends LitePalSupport> boolean saveAll(Collection<T> collection) {
        android.database.sqlite.SQLiteDatabase db = TableStore.db();
        db.beginTransaction();
        try {
            for (T o : collection) {
                if (!o.save()) {
                    return false;
                }
            }
            db.setTransactionSuccessful();
            return true;
        } finally {
            db.endTransaction();
        }
    }
}
