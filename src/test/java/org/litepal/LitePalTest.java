/*
 * Exercises LitePal under Robolectric against three of the app's tables: saving single rows and
 * batches, filtered and ordered queries, max and count, single and conditional deletes, a counter
 * update through DBLocalUsn, an insert refused by a unique column, and an asynchronous query.
 * setUp initialises LitePal with the Robolectric application before every test, so each test can
 * reach the database directly. The async test also checks that the listener runs on the main
 * looper, by pumping that looper while it waits.
 */
package org.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.lornebex.ixdalio.teacher.data.db.DBLocalUsn;
import com.lornebex.ixdalio.teacher.data.db.DBReadingTimes;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LitePalTest {

    @Before
    public void setUp() {
        // LitePal needs an application context before any query or save, so this must run ahead of
        // every test body.
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds an unsaved row for one user and book with a chosen usn, so that the ordering and max
     * checks below work on known values.
     */
    private static BookReadProgress progress(String user, String book, int usn) {
        BookReadProgress p = new BookReadProgress(user, book);
        p.usn = usn;
        return p;
    }

    @Test
    public void savesQueriesInOrderAndDeletes() {
        assertTrue(progress("u1", "b1", 2).save());
        assertTrue(LitePal.saveAll(Arrays.asList(progress("u1", "b2", 9), progress("u2", "b1", 5))));

        // u1 holds b1 with usn 2 and b2 with usn 9, so ordering by usn descending must put b2
        // first.
        List<BookReadProgress> rows = LitePal.where("userId = ?", "u1").order("usn desc").find(BookReadProgress.class);
        assertEquals(Arrays.asList("b2", "b1"), Arrays.asList(rows.get(0).bookId, rows.get(1).bookId));
        assertEquals(9, (int) LitePal.where("userId = ?", "u1").max(BookReadProgress.class, "usn", int.class));
        // No row matches the user none, and the test expects max to give 0 rather than null in
        // that case.
        assertEquals(0, (int) LitePal.where("userId = ?", "none").max(BookReadProgress.class, "usn", int.class));

        // Deleting the first fetched row (u1/b2) leaves u1/b1 and u2/b1, hence the count of 2.
        assertEquals(1, rows.get(0).delete());
        assertEquals(2, LitePal.count(BookReadProgress.class));
        // The quoted text goes in as a bound argument, so it must match no bookId literally and
        // delete nothing; spliced into the SQL it would match every row.
        assertEquals(0, LitePal.deleteAll(BookReadProgress.class, "bookId = ?", "x' or '1'='1"));
        assertEquals(1, LitePal.deleteAll(BookReadProgress.class, "userId = ? and bookId = ?", "u1", "b1"));
        // After u1/b1 is removed, u1 has no rows left and only the u2 row remains.
        assertNull(LitePal.where("userId = ?", "u1").findFirst(BookReadProgress.class));
        assertEquals("u2", LitePal.findAll(BookReadProgress.class).get(0).userId);
    }

    @Test
    public void saveOrUpdateUpdatesTheMatchingRowOrInserts() {
        // Counters start at 1; each call adds and saves by userId.
        new DBLocalUsn("u1").updateBookshelfUsnAdd(3);
        new DBLocalUsn("u2").updateBookshelfUsnAdd(1);
        // The u1 row is read back and updated again: 1 + 3 + 2 gives 6 for u1 and 1 + 1 gives 2
        // for u2, and the count of 2 shows the second call for u1 added no row.
        LitePal.where("userId=?", "u1").findFirst(DBLocalUsn.class).updateBookshelfUsnAdd(2);

        assertEquals(2, LitePal.count(DBLocalUsn.class));
        assertEquals(6, LitePal.where("userId=?", "u1").findFirst(DBLocalUsn.class).getMyBookUsn());
        assertEquals(2, LitePal.where("userId=?", "u2").findFirst(DBLocalUsn.class).getMyBookUsn());
    }

    @Test
    public void uniqueColumnRefusesASecondRow() {
        assertTrue(new DBReadingTimes("u1", 10).save());
        // A second save for the same user is expected to fail with false, and the first row's
        // value of 10 must be kept.
        assertFalse(new DBReadingTimes("u1", 20).save());
        assertEquals(10L, LitePal.findAll(DBReadingTimes.class).get(0).getTimes());
    }

    @Test
    public void findAsyncAnswersOnTheMainThread() throws Exception {
        progress("u1", "b1", 1).save();
        List<Object> seen = new ArrayList<>();
        // The listener records whether it ran on the main looper and how many unsynced rows it
        // received.
        LitePal.where("isSync = 0").findAsync(BookReadProgress.class).listen(rows -> {
            seen.add(Looper.myLooper() == Looper.getMainLooper());
            seen.add(rows.size());
        });
        // Polls up to 200 times at 10 ms each, about two seconds, running the main looper's queued
        // work on every pass so a result posted from the worker thread reaches the listener; the
        // loop stops as soon as the listener has run.
        for (int i = 0; i < 200 && seen.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Arrays.asList(true, 1), seen);
    }
}
