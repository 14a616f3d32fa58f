package com.lornebex.ixdalio.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.StubClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's own screens under Robolectric against the stub backend (one per test JVM), the way a
 * user does: start a screen, type, tap, wait for the server's answer.
 */
public final class AppTestSupport {
    /** The seed's teacher account (stubs/backend/seed.json). */
    public static final String TEACHER = "teacher01";
    public static final String PASSWORD = "abc12345";

    static {
        // Reading StubClient.URL loads StubClient before any helper runs; a null URL fails the
        // first test that uses this class.
        assertNotNull(StubClient.URL);
    }

    private AppTestSupport() {
    }

    /** Grants the storage permissions that PermissionActivity asks for. */
    public static void grantStorage() {
        // The camera permission is granted together with storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that {@code from} started last, with its intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent means the screen started nothing.
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return start(expected, next);
    }

    /** Runs the main looper while background work (network answers) comes in, until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        // Answers arrive on real threads, so the limit is 15 s of wall-clock time; each round
        // advances the looper 100 ms and then sleeps 20 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Wrapping the exception in an unchecked one keeps throws clauses off every
                // helper.
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a view, then lets a second pass, as a user does (the app ignores a tap within a second of the last). */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // 1100 ms is past the one-second guard, so the next tap counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    /** Logs the seed teacher in through the login screen and opens the home screen. */
    public static HomeActivity logIn() {
        grantStorage();
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, TEACHER);
        type(login, R.id.et_login_psd, PASSWORD);
        tap(login, R.id.btn_login);
        // peek leaves the intent in place for follow to take.
        waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, HomeActivity.class);
    }

    /** The texts shown on a screen, in layout order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        // Empty texts are skipped, and hints are not read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Logs a seed teacher other than {@link #TEACHER} in (same password) and opens the home screen. */
    public static HomeActivity logInAs(String account) {
        grantStorage();
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_login_name, account);
        type(login, R.id.et_login_psd, PASSWORD);
        tap(login, R.id.btn_login);
        waitUntil("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return follow(login, HomeActivity.class);
    }

    /** The texts shown in a view (a dialog's window, a list item), in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** The list item (scrolled into view) that shows the text, or null. */
    public static View itemWith(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // RecyclerView binds only the items near the viewport, so each position is scrolled
            // into view and laid out before its holder is looked up.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            // The text must equal one whole shown text; a substring does not match.
            if (holder != null && texts(holder.itemView).contains(text)) {
                return holder.itemView;
            }
        }
        return null;
    }

    /**
     * Taps the view that asks for an SMS code, then drags the slide captcha that pops up step by step, as a
     * user feels for the gap, until it matches; waits until the code request has answered (the popup closes).
     */
    public static void slideCaptcha(Activity activity, int id) {
        tap(activity, id);
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.SeekBar bar = popup.getContentView().findViewById(R.id.dragBar);
        android.widget.SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        waitUntil("the captcha to match", () -> {
            // sweeps the piece along until it fits (the picture loads first; a match disables the bar)
            for (int x = 0; x <= bar.getMax() && bar.isEnabled(); x += 4) {
                // The listener is called around each setProgress, as a touch drag calls it.
                drag.onStartTrackingTouch(bar);
                bar.setProgress(x);
                drag.onStopTrackingTouch(bar);
            }
            return !bar.isEnabled();
        });
        // The popup closing is the sign that the code request has answered.
        waitUntil("the code request's answer", () -> !popup.isShowing());
    }

    /** The bridge object ("android") that the page in the screen's shown web view calls. */
    public static Object bridge(Activity activity) {
        android.webkit.WebView web = webView(activity.getWindow().getDecorView());
        assertNotNull("no web view on " + activity.getClass().getSimpleName(), web);
        // This is null when no interface is registered under "android".
        return shadowOf(web).getJavascriptInterface("android");
    }

    public static android.webkit.WebView webView(View view) {
        // Only a shown web view is returned; isShown also requires every ancestor to be visible.
        if (view instanceof android.webkit.WebView && view.isShown()) {
            return (android.webkit.WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.webkit.WebView web = webView(((ViewGroup) view).getChildAt(i));
            if (web != null) {
                return web;
            }
        }
        return null;
    }

    /** A picture (a PNG of noise, size x size) in the app's external cache, as a camera or gallery leaves one. */
    public static android.net.Uri picture(String name, int size) {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            out.write(png(size));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return android.net.Uri.fromFile(file);
    }

    public static byte[] png(int size) throws java.io.IOException {
        // Each row is one filter byte plus 3 bytes per RGB pixel; size 4 gives 13 bytes per row
        // and 52 bytes in all.
        byte[] raw = new byte[(size * 3 + 1) * size];
        // Seeding with the size makes the same size always give the same bytes.
        new java.util.Random(size).nextBytes(raw);
        for (int y = 0; y < size; y++) {
            // The first byte of each row is set to filter type 0 (None), since a random byte there
            // may not be a valid filter type.
            raw[y * (size * 3 + 1)] = 0;
        }
        java.io.ByteArrayOutputStream z = new java.io.ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib format that IDAT requires. Closing it before
        // z.toByteArray() flushes the last block.
        try (java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z)) {
            d.write(raw);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // These 8 bytes are the fixed PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR holds width and height, bit depth 8, color type 2 (RGB), then compression, filter
        // and interlace all set to 0, 13 bytes in all.
        chunk(out, "IHDR", java.nio.ByteBuffer.allocate(13).putInt(size).putInt(size).put((byte) 8).put((byte) 2).put(new byte[3]).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(java.io.ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        // The CRC covers the type and the data but not the length.
        crc.update(type.getBytes());
        crc.update(data);
        // ByteBuffer is big-endian by default, which is the byte order PNG uses.
        out.write(java.nio.ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes());
        out.write(data);
        // The cast keeps the low 32 bits of the CRC.
        out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Taps the album button, then picks these pictures in the picker (the Matisse stand-in) it opens. */
    public static void pickInAlbum(Activity screen, int id, android.net.Uri... pictures) {
        tap(screen, id);
        Activity picker = follow(screen, com.dics.imgselector.matisse.ui.ImagePickerActivity.class);
        // The picker was built separately, so its selection is handed back by hand.
        shadowOf(screen).receiveResult(picker.getIntent(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                com.dics.imgselector.matisse.Matisse.EXTRA_RESULT_SELECTION, new ArrayList<>(java.util.Arrays.asList(pictures))));
        // Running the looper lets the screen handle the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts as the camera app that the screen has just opened: writes a picture through the output Uri
     * it was handed (the app's file provider) and returns; that Uri.
     */
    public static android.net.Uri takePhoto(Activity screen, int size) {
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        android.net.Uri out = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The picture is written through the provider's descriptor, as a camera app would write
        // it.
        try (java.io.OutputStream os = new java.io.FileOutputStream(descriptor(out, "w"))) {
            os.write(png(size));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        // The result intent is null; the picture is at the output Uri, not in the result.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    /**
     * The file behind a content Uri, opened through its provider as another app opens it; read or
     * written with plain Java streams, since ParcelFileDescriptor's own close needs java.io opened
     * to Robolectric on Java 17.
     */
    public static java.io.FileDescriptor descriptor(android.net.Uri uri, String mode) {
        try {
            return RuntimeEnvironment.getApplication().getContentResolver().openFileDescriptor(uri, mode).getFileDescriptor();
        } catch (java.io.FileNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A GET on the stub with the logged-in user's token (its state as pages and other clients read it). */
    public static com.google.gson.JsonObject stubGet(String path) {
        okhttp3.Request request = new okhttp3.Request.Builder().url(StubClient.URL + path)
                .header("authorization", com.lornebex.ixdalio.teacher.consts.UserConfig.getCurrentUser().token).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // getAsJsonObject throws if the body is not a JSON object.
            return com.google.gson.JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The title's submit text, which takes one tap per 2 s of real time. */
    public static void submit(Activity screen) {
        try {
            // The two-second guard runs on real time, so sleeping is needed; advancing the looper
            // does not satisfy it.
            Thread.sleep(2100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        tap(screen, R.id.tv_title_right);
    }

    /** The text a screen's text view shows. */
    public static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps a view (a list row, say), then lets 1.1 s pass, as tap does. */
    public static void tapView(View view) {
        view.performClick();
        // 1100 ms clears the app's one-second tap guard, as tap does.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }
}
