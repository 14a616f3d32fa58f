/*
 * Follows a TimeCounter on the main looper by recording each watcher callback as a string in
 * events. This lets the whole order of callbacks be compared in one assertion. Progress entries
 * hold remaining, passed and total milliseconds.
 */
package com.app.base.tool.timecount;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimeCounterTest {

    private final List<String> events = new ArrayList<>();

    private final TimeCountWatcher watcher = new TimeCountWatcher() {
        @Override
        public void onProgress(long countDownTime, long passTime, long total) {
            events.add("progress " + countDownTime + "/" + passTime + "/" + total);
        }

        @Override
        public void onStop(long countDownTime) {
            events.add("stop " + countDownTime);
        }

        @Override
        public void onPause(long countDownTime) {
            events.add("pause " + countDownTime);
        }

        @Override
        public void onEnd() {
            events.add("end");
        }
    };

    @Test
    public void ticksEverySecondThenEnds() {
        new TimeCounter(2000, watcher).start();
        // start reports progress at once, before any time passes: 2000 left, 0 passed, of 2000.
        assertEquals(List.of("progress 2000/0/2000"), events);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        // At 999 ms the first tick has not fired, so ticks are due on whole seconds.
        assertEquals(1, events.size());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        // The tick at 1000 ms gives 1000/1000. The next second reaches 2000 ms and gives end
        // instead of a progress entry with 0 left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("progress 2000/0/2000", "progress 1000/1000/2000", "end"), events);
    }

    @Test
    public void pausedCounterReportsRemainingAndNeverEnds() {
        TimeCounter counter = new TimeCounter(2000, watcher);
        counter.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        counter.pause();
        // After pause, five idle seconds add no entries, so pausing also stops pending ticks.
        // pause reports the 1000 ms still left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(List.of("progress 2000/0/2000", "progress 1000/1000/2000", "pause 1000"), events);
    }
}
