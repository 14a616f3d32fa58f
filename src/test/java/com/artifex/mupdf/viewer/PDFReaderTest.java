/*
 * Drives the MuPDF-based PDFReader screen end to end in Robolectric, using small PDFs built in
 * memory. The tests cover opening and page turns, a locked file and a broken file, the outline
 * list, search in both directions, and the light, page, options and refresh menu dialogs. Each
 * test writes its PDF into a host activity's files folder and starts the reader through
 * PDFReader.openBook. It then builds the started activity and waits for the loading dialog to
 * close. Page state is read from the floor progress and title texts, and listener callbacks are
 * logged in events.
 */
package com.artifex.mupdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.db.AppShareData;
import com.artifex.mupdf.viewer.view.PasswordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PDFReaderTest {

    /** Three pages of text; the outline: Chapter One at page 1, Chapter Two at page 3. Object 12 is a lock. */
    private static final String[] BOOK = {
            "<< /Type /Catalog /Pages 2 0 R /Outlines 6 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R 5 0 R] /Count 3 /MediaBox [0 0 300 400] >>",
            "<< /Type /Page /Parent 2 0 R /Contents 9 0 R >>",
            "<< /Type /Page /Parent 2 0 R /Contents 10 0 R >>",
            "<< /Type /Page /Parent 2 0 R /Contents 11 0 R >>",
            "<< /Type /Outlines /First 7 0 R /Last 8 0 R /Count 2 >>",
            "<< /Title (Chapter One) /Parent 6 0 R /Next 8 0 R /Dest [3 0 R /Fit] >>",
            "<< /Title (Chapter Two) /Parent 6 0 R /Prev 7 0 R /Dest [5 0 R /Fit] >>",
            "<< >>\nstream\nBT /F1 12 Tf 20 300 Td (Preface) Tj ET\nendstream",
            "<< >>\nstream\nBT /F1 12 Tf 20 300 Td (An apple tree) Tj ET\nendstream",
            "<< >>\nstream\nBT /F1 12 Tf 20 300 Td (Apple pie) Tj ET\nendstream",
            "<< /Filter /Standard /V 1 /R 2 /P -4 >>"};

    /** Two pages with an Info title, no outline. */
    private static final String TWO_PAGES = pdf(" /Info 5 0 R", "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 300 400] >>",
            "<< /Type /Page /Parent 2 0 R >>", "<< /Type /Page /Parent 2 0 R >>", "<< /Title (Two Pages) >>");

    /**
     * Listener calls in order: progress as percent/progress, and the word exit.
     */
    private final List<String> events = new ArrayList<>();
    private ActivityController<PDFReader> controller;

    /** A PDF of the objects (object n is objects[n - 1]) with its xref table; trailer adds to the trailer. */
    private static String pdf(String trailer, String... objects) {
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        // The xref table lists every object plus free entry 0, so its count is objects.length + 1.
        // Each entry is exactly 20 bytes, as the format requires.
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // Each entry records where its object starts, taken before the object is appended.
            // Offsets count chars, which equal bytes because the text is ASCII and is written as
            // ISO-8859-1.
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        // Size is the object count plus one. Root always points to object 1, so objects[0] must be
        // the catalog. Extra trailer text such as " /Info 5 0 R" goes inside the same dictionary
        // and needs its leading space.
        return pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R")
                .append(trailer).append(" >>\nstartxref\n").append(start).append("\n%%EOF\n").toString();
    }

    /** Writes the file, opens it by PDFReader.openBook and waits until it is read. */
    private PDFReader open(String content) throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        File file = new File(host.getFilesDir(), "book.pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.ISO_8859_1));
        }
        PDFOpenParameters parameters = new PDFOpenParameters(host);
        parameters.bookPath = file.getPath();
        parameters.bookActionListener = new BookActionListener() {
            public void onProgressChanged(int percent, int progress) {
                events.add(percent + "/" + progress);
            }

            public void onExit() {
                events.add("exit");
            }
        };
        PDFReader.openBook(parameters);
        // Dialogs from earlier opens in the same test stay in the shown list, so their count marks
        // where this open's loading dialog will sit.
        int shown = ShadowDialog.getShownDialogs().size();
        // openBook only starts an intent from the host. The reader is built from that intent, and
        // setup takes it through create, start and resume.
        controller = Robolectric.buildActivity(PDFReader.class, shadowOf(host).getNextStartedActivity()).setup();
        final Dialog progress = ShadowDialog.getShownDialogs().get(shown);
        waitUntil(() -> !progress.isShowing());
        return controller.get();
    }

    /**
     * Polls up to 200 times, 20 ms apart, and runs the main looper's pending tasks after each
     * sleep. After about four seconds it fails on the final check.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            // Without idling, results posted to the paused main looper would never run and the
            // condition would stay false.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps the page at the part of its width (0 left edge, 1 right edge). */
    private static void tap(PDFReader reader, float part) {
        View view = ((LinearLayout) reader.findViewById(R.id.mainView)).getChildAt(0);
        // x stays at least 5 pixels inside the right edge so part 1 still lands on the page. For a
        // 300-pixel view, x = min(300, 295) = 295.
        float x = Math.min(view.getWidth() * part, view.getWidth() - 5);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 10, 0));
        // Idling runs the tap's posted handling, such as a page turn or menu toggle, before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The views of the type under the view, in layout order. */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> out) {
        // A view is added before its children, giving depth-first layout order.
        if (type.isInstance(view)) out.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views(((ViewGroup) view).getChildAt(i), type, out);
        }
        return out;
    }

    /** Opens the search screen from the menu, enters each key with a tap on search (none: back), hands its result back. */
    private static BookSearchActivity search(PDFReader reader, String... keys) {
        reader.findViewById(R.id.menu_search).performClick();
        // The search screen is started for a result. Its intent is reused both to build that
        // screen and to route its result back.
        Intent request = shadowOf(reader).getNextStartedActivityForResult().intent;
        BookSearchActivity search = Robolectric.buildActivity(BookSearchActivity.class, request).setup().get();
        for (String key : keys) {
            ((EditText) search.findViewById(R.id.search_key)).setText(key);
            search.findViewById(R.id.search_button).performClick();
        }
        if (keys.length == 0) search.findViewById(R.id.menu_back).performClick();
        // The search screen's result code and data are handed to the reader through receiveResult
        // by hand.
        shadowOf(reader).receiveResult(request, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        return search;
    }

    @Test
    public void opensPdfShowsPagesAndTurnsPage() throws Exception {
        PDFReader reader = open(TWO_PAGES);
        assertTrue(text(reader, R.id.floor_progress).contains("1/2"));
        assertEquals("Two Pages", text(reader, R.id.menu_title));
        assertEquals("Two Pages", text(reader, R.id.floor_title));

        tap(reader, 1);   // 先收起菜单
        assertEquals(View.GONE, reader.findViewById(R.id.menuBar).getVisibility());
        tap(reader, 1);   // 再翻到下一页
        assertTrue(text(reader, R.id.floor_progress).contains("2/2"));

        controller.pause().stop().destroy();
        // Exactly three progress callbacks and then exit are expected, in this order. Any added or
        // dropped progress report during open, page turn or close changes this list.
        assertEquals("[0/1, 1/1, 1/1, exit]", events.toString());
    }

    @Test
    public void lockedBookWantsPasswordAndBrokenFileCloses() throws Exception {
        PDFReader reader = open(pdf(" /Encrypt 12 0 R", BOOK));
        PasswordDialog dialog = (PasswordDialog) ShadowDialog.getLatestDialog();
        View window = dialog.getWindow().getDecorView();
        // The dialog's first EditText is the password field, and secret is taken as wrong.
        views(window, EditText.class, new ArrayList<>()).get(0).setText("secret");
        // Buttons are in layout order: the first submits the password and the second cancels,
        // which finishes the reader.
        List<Button> buttons = views(window, Button.class, new ArrayList<>());
        buttons.get(0).performClick();
        assertEquals(reader.getString(R.string.pdf_password_error), views(window, TextView.class, new ArrayList<>()).get(0).getText().toString());
        assertTrue(dialog.isShowing());
        // No page view is added while the book stays locked.
        assertEquals(0, ((LinearLayout) reader.findViewById(R.id.mainView)).getChildCount());
        buttons.get(1).performClick();
        assertTrue(reader.isFinishing());

        reader = open("not a PDF");
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(reader.getString(R.string.open_book_error_alert_message), text(alert, R.id.text_message));
        alert.findViewById(R.id.button_ok).performClick();
        assertTrue(reader.isFinishing());
    }

    @Test
    public void outlineTabJumpsToChapterAndBackReturns() throws Exception {
        PDFReader reader = open(pdf("", BOOK));
        // The floor title shows the chapter of the current page, so page 1 shows Chapter One
        // rather than a file title.
        assertEquals("Chapter One", text(reader, R.id.floor_title));
        reader.findViewById(R.id.menu_catalog).performClick();
        TabActivity tabs = Robolectric.buildActivity(TabActivity.class, shadowOf(reader).getNextStartedActivity()).setup().get();
        ListView list = tabs.findViewById(R.id.list_control);
        View row = list.getChildAt(1);
        assertEquals("Chapter Two", ((TextView) row.findViewById(R.id.outline_text)).getText().toString());
        list.performItemClick(row, 1, list.getItemIdAtPosition(1));
        assertTrue(tabs.isFinishing());
        // Chapter Two's destination is object 5, the third page, so progress reads 3/3.
        assertTrue(text(reader, R.id.floor_progress).contains("3/3"));
        assertEquals("Chapter Two", text(reader, R.id.floor_title));

        tap(reader, 0.5f);   // 菜单
        // Back from the menu after an outline jump returns to page 1, where the reader was before
        // the jump.
        reader.findViewById(R.id.menu_back).performClick();
        assertTrue(text(reader, R.id.floor_progress).contains("1/3"));

        reader = open(TWO_PAGES);   // 无目录的书不带上一本的目录
        assertEquals("Two Pages", text(reader, R.id.floor_title));
    }

    @Test
    public void searchFindsKeyBothWaysAndCloseClears() throws Exception {
        PDFReader reader = open(pdf("", BOOK));
        View searchBar = reader.findViewById(R.id.searchBar);
        search(reader);
        // A key of only spaces keeps the search screen open instead of finishing it with a result.
        assertFalse(search(reader, "   ").isFinishing());
        assertEquals(View.GONE, searchBar.getVisibility());

        search(reader, "  apple ");
        assertEquals("apple", text(reader, R.id.search_key));
        // Hits arrive after the search runs, so the test polls. Page 1's Preface has no match, and
        // page 2's "An apple tree" is the first hit.
        waitUntil(() -> text(reader, R.id.floor_progress).contains("2/3"));
        // While a search is open, a right-edge tap goes to the next hit, page 3 with Apple, so
        // matching ignores case. The left-edge tap then returns to page 2.
        tap(reader, 1);
        waitUntil(() -> text(reader, R.id.floor_progress).contains("3/3"));
        tap(reader, 0);
        waitUntil(() -> text(reader, R.id.floor_progress).contains("2/3"));

        reader.findViewById(R.id.search_close).performClick();
        assertEquals(View.GONE, searchBar.getVisibility());
        // SearchTaskResult is static shared state, and closing the search bar leaves it null.
        assertNull(SearchTaskResult.get());
    }

    @Test
    public void menuDialogsSetLightPageOptionsAndRefresh() throws Exception {
        PDFReader reader = open(pdf("", BOOK));
        Settings.System.putInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 200);
        reader.findViewById(R.id.menu_light).performClick();
        Dialog light = ShadowDialog.getLatestDialog();
        assertEquals("200", text(light, R.id.light_count));
        // One add step raises the system brightness by one, from 200 to 201.
        light.findViewById(R.id.light_add).performClick();
        assertEquals(201, Settings.System.getInt(reader.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        light.dismiss();

        reader.findViewById(R.id.menu_page).performClick();
        Dialog page = ShadowDialog.getLatestDialog();
        // Page 1 of 3 is shown with its share of the book to one decimal: 1/3 gives 33.3%.
        assertEquals("1/3 (33.3%)", text(page, R.id.navigation_section));
        page.findViewById(R.id.navigation_next).performClick();
        page.findViewById(R.id.navigation_next).performClick();
        // Two next presses move the zero-based slider from 0 to 2, and the reader follows to page
        // 3.
        assertEquals(2, ((SeekBar) page.findViewById(R.id.navigation_slider)).getProgress());
        assertEquals("Chapter Two", text(page, R.id.navigation_title));
        assertTrue(text(reader, R.id.floor_progress).contains("3/3"));
        page.dismiss();

        reader.findViewById(R.id.menu_options).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.option_note).performClick();
        assertEquals("Note", shadowOf(reader).getNextStartedActivity().getStringExtra("TAB_TYPE"));

        tap(reader, 0.5f);   // 菜单
        reader.findViewById(R.id.menu_refresh).performClick();
        AppShareData data = AppShareData.getInstance(reader);
        int frequency = data.getRefreshFrequency();
        ShadowDialog.getLatestDialog().findViewById(R.id.refresh_add).performClick();
        assertEquals(frequency + 1, data.getRefreshFrequency());
        tap(reader, 0);   // 收起菜单
        // After the add, the countdown starts at frequency + 1, and this second left-edge tap
        // turns one page, lowering it by one. With frequency 5, the add gives 6 and the turn
        // leaves 5.
        tap(reader, 0);
        assertEquals(frequency, data.getCountDownRefreshFrequency());
    }
}
