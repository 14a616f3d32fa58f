package com.artifex.mupdf.viewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PDFReaderTest {

    /** A two-page PDF with an Info title, written object by object with its xref table. */
    private static File writePdf(File file) throws Exception {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 /MediaBox [0 0 300 400] >>",
                "<< /Type /Page /Parent 2 0 R >>",
                "<< /Type /Page /Parent 2 0 R >>",
                "<< /Title (Two Pages) >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R /Info 5 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
        }
        return file;
    }

    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, 10, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensPdfShowsPagesAndTurnsPage() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        final List<String> events = new ArrayList<>();
        PDFOpenParameters parameters = new PDFOpenParameters(host);
        parameters.bookPath = writePdf(new File(host.getFilesDir(), "book.pdf")).getPath();
        parameters.bookActionListener = new BookActionListener() {
            public void onProgressChanged(int percent, int progress) {
                events.add(percent + "/" + progress);
            }

            public void onExit() {
                events.add("exit");
            }
        };
        PDFReader.openBook(parameters);
        Intent intent = shadowOf(host).getNextStartedActivity();
        ActivityController<PDFReader> controller = Robolectric.buildActivity(PDFReader.class, intent).setup();
        PDFReader reader = controller.get();

        LinearLayout mainView = reader.findViewById(R.id.mainView);
        for (int i = 0; i < 100 && mainView.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        TextView progress = reader.findViewById(R.id.floor_progress);
        assertTrue(progress.getText().toString(), progress.getText().toString().contains("1/2"));
        assertEquals("Two Pages", ((TextView) reader.findViewById(R.id.menu_title)).getText().toString());

        View readerView = mainView.getChildAt(0);
        tap(readerView, readerView.getWidth() - 5);   // 先收起菜单
        assertEquals(View.GONE, reader.findViewById(R.id.menuBar).getVisibility());
        tap(readerView, readerView.getWidth() - 5);   // 再翻到下一页
        assertTrue(progress.getText().toString().contains("2/2"));

        controller.pause().stop().destroy();
        assertEquals("[0/1, 1/1, 1/1, exit]", events.toString());
    }
}
