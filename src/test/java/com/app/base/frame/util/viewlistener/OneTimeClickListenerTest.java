/*
 * Checks the two click throttles on a Robolectric view: a second click inside the wait is dropped,
 * and one after the wait goes through. Time moves only when the main looper is idled for a
 * duration, which also advances Robolectric's system clock. The clicks counter is shared by the
 * listener lambdas.
 */
package com.app.base.frame.util.viewlistener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OneTimeClickListenerTest {

    private int clicks;
    private final View view = new View(RuntimeEnvironment.getApplication());

    @Test
    public void oneTimeClickListener_refusesDoubleClickUntilOneSecondPassed() {
        view.setOnClickListener(new OneTimeClickListener(v -> clicks++));

        view.performClick();
        view.performClick();
        assertEquals(1, clicks);

        // Exactly 1000 ms after the first click is enough, so a one-second wait counts its
        // boundary as already passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        view.performClick();
        assertEquals(2, clicks);
    }

    @Test
    public void onSingleClickListener_refusesClicksWithinGivenSeconds() {
        view.setOnClickListener(new OnSingleClickListener(v -> clicks++, 5));

        view.performClick();
        // Four of the five seconds are still inside the window. One more second, below, reaches
        // five and lets the click through.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        view.performClick();
        assertEquals(1, clicks);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        assertEquals(2, clicks);
    }
}
