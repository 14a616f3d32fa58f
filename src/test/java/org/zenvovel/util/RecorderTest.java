/*
 * Drives Recorder under Robolectric and checks its state codes, progress, sample length and
 * listener events. One test records for three seconds of the main looper's clock, stops and then
 * deletes; the other plays a file that does not exist. The instance initializer attaches a
 * listener for each test that appends every state change and error to events as text, and each
 * test compares that list in full.
 */
package org.zenvovel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final List<String> events = new ArrayList<>();
    private final Recorder recorder = new Recorder(RuntimeEnvironment.getApplication());

    {
        recorder.setOnStateChangedListener(new Recorder.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                events.add("state " + state);
            }

            @Override
            public void onError(int error) {
                events.add("error " + error);
            }
        });
    }

    @Test
    public void stopEndsRecordingWithItsLengthAndDeleteForgetsIt() throws Exception {
        File note = folder.newFile("note.mp3");
        recorder.startRecording(note.getPath());
        assertEquals(1, recorder.state());
        // Moving the main looper's clock on by 3 seconds is expected to show as 3 from progress,
        // so progress is measured in seconds of that clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(3, recorder.progress());

        recorder.stop();
        assertEquals(0, recorder.state());
        assertEquals(3, recorder.sampleLength());

        // Delete is expected to report state 0 a second time, which is why events ends with two
        // "state 0" entries.
        recorder.delete(note.getPath());
        assertFalse(note.exists());
        assertEquals(0, recorder.sampleLength());
        assertEquals(List.of("state 1", "state 0", "state 0"), events);
    }

    @Test
    public void playingAMissingNoteReportsPlaybackErrorAndStaysIdle() {
        recorder.startPlayback(new File(folder.getRoot(), "missing.mp3").getPath());

        // Playing a missing file is expected to emit only error 1, with no state change, and to
        // leave state at 0.
        assertEquals(0, recorder.state());
        assertEquals(List.of("error 1"), events);
    }
}
