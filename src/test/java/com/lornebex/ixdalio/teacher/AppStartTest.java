/*
 * Launches SplashActivity, advances the main looper three seconds so its delayed start can run,
 * and checks that the intent it started names LoginActivity. LoginActivity is then built from that
 * same intent and its looper is run for another second. The decor view is walked to gather visible
 * texts and drawn into a PNG, so both helpers see the whole window, not only the content layout.
 */
package com.lornebex.ixdalio.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.presenter.activity.login.LoginActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.login.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way Android does, against the stub backend (started by TestStarApplication): StarApplication, then the launcher
 * SplashActivity, on to the first screen a user sees (the login screen when nobody is logged in).
 * Prints that screen's visible texts and writes a PNG of it to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void splashLeadsToLoginWhenNobodyIsLoggedIn() throws Exception {
        // Granted before the splash is built, so any permission check it makes on start already
        // passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idleFor moves the looper clock by 3 s and runs everything due in that span; if the
        // splash waits longer, next is null and next.getComponent() below throws instead of the
        // assertion failing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Building from next keeps any extras the splash put on the intent.
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = new ArrayList<>();
        collectTexts(login.getWindow().getDecorView(), texts);
        System.out.println("Screen " + login.getClass().getSimpleName() + ": " + texts);
        // The list is the failure message, so an empty screen reports "[]".
        assertTrue(texts.toString(), !texts.isEmpty());
        writePng(login.getWindow().getDecorView(), new File("target/start-screen.png"));
    }

    /**
     * Walks the tree depth-first in layout order and stops at any view that is not shown; an empty
     * TextView falls back to its hint, so an empty input still reports its placeholder, and a null
     * hint is skipped.
     */
    private static void collectTexts(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() == 0) {
                text = ((TextView) view).getHint();
            }
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // The root must already be laid out, since a zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill first, so areas the window leaves transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
