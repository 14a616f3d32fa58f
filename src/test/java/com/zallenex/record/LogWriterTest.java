/*
 * Checks LogWriter on a BehaviorRecord set up with a fresh temporary root. Each type prefix
 * appends lines to its own file, named the prefix plus "android", and once a file reaches the
 * configured cache size a start of UploadLogService is requested. Robolectric's shadow application
 * records started services, so getNextStartedService shows whether an upload was asked for.
 */
package com.zallenex.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.zallenex.record.save.imp.SaverImpl;
import com.zallenex.record.upload.UploadLogService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogWriterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File root;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        root = tmp.newFolder("behavior_log");
        BehaviorRecord.getInstance().init(app, root.getPath());
        // At 100 KB the small lines of the first test never reach the limit, so no upload starts
        // there.
        BehaviorRecord.getInstance().setCacheSizeByKB(100);
        // SaverImpl keeps the first context and root it sees; each test starts a fresh one.
        Field instance = SaverImpl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the singleton cleared, the next write builds a saver from this test's root.
        instance.set(null, null);
    }

    @Test
    public void eachTypeAppendsLinesToItsOwnFile() throws Exception {
        LogWriter.writeLog("BEH-", "{\"b\":1}");
        LogWriter.writeLog("FUN-", "{\"f\":1}");
        LogWriter.writeLog("BEH-", "{\"b\":2}");

        assertEquals(Arrays.asList("{\"b\":1}", "{\"b\":2}"), lines("BEH-android"));
        assertEquals(Collections.singletonList("{\"f\":1}"), lines("FUN-android"));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void uploadStartsOnceTheFileReachesTheCacheSize() {
        // A 1 KB limit is 1024 bytes: one 600-character ASCII line stays below it, and a second
        // brings the file to about 1200 bytes.
        BehaviorRecord.getInstance().setCacheSizeByKB(1);
        char[] line = new char[600];
        Arrays.fill(line, 'x');

        LogWriter.writeLog("FUN-", new String(line));
        assertNull(shadowOf(app).getNextStartedService());

        LogWriter.writeLog("FUN-", new String(line));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadLogService.class.getName(), started.getComponent().getClassName());
    }

    private java.util.List<String> lines(String name) throws Exception {
        return Files.readAllLines(new File(root, name).toPath(), StandardCharsets.UTF_8);
    }
}
