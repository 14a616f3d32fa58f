package com.lornebex.ixdalio.teacher.presenter;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule;
import com.zallenex.record.save.imp.SaverImpl;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Method;

import backend.StubClient;

/**
 * The app under test (Robolectric takes Test + the manifest's application class): the stub backend is
 * started and the app pointed at it before StarApplication reads its server address.
 */
public class TestStarApplication extends StarApplication implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        System.out.println("Stub backend: " + StubClient.URL);
        // A fresh process: the log saver singleton keeps the first context and root it saw.
        try {
            // The saver is reset before super.onCreate, so anything logged while the app starts
            // goes to a saver built in this process.
            java.lang.reflect.Field saver = SaverImpl.class.getDeclaredField("instance");
            saver.setAccessible(true);
            saver.set(null, null);
            // and the file provider's roots (the cache folders) of the last test's folder
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            // A failed reset would carry an earlier test's state forward, so the start fails
            // outright instead of going on.
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Each test is a fresh start: no user is left in memory from an earlier test.
        UserConfig.clearUserInfo();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /** Robolectric calls this at the test's end, while this app still exists and before it resets its state. */
    @Override
    public void afterTest(Method method) {
        finishThisTestsWork();
    }

    /**
     * The test's screens may still get answers to their requests, and those answers may ask
     * again: they are let in (with the test's user still in memory) before the test's app is
     * dropped, so that none reaches the next test's setup; what they do is dropped.
     */
    private static void finishThisTestsWork() {
        try {
            java.lang.reflect.Field client = NetModule.class.getDeclaredField("okHttpClient");
            client.setAccessible(true);
            // With no client built, this test never sent a request, so there is nothing to wait
            // for.
            if (client.get(null) == null) {
                return;
            }
            okhttp3.Dispatcher calls = ((okhttp3.OkHttpClient) client.get(null)).dispatcher();
            org.robolectric.shadows.ShadowLooper main = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
            // what an answer runs may ask again (the shelf asks for the reading time): repeat until
            // no call is running or queued and no answer has come in after the looper has run, within a bound
            for (int round = 0; round < 10; round++) {
                // Each round waits at most 60 × 50 ms = 3 s for calls to drain, plus 200 ms of
                // sleeps, so ten rounds cap the whole wait near 32 s.
                for (int i = 0; i < 60 && calls.runningCallsCount() + calls.queuedCallsCount() > 0; i++) {
                    Thread.sleep(50);
                }
                // This gives a call that has just ended time to post its answer to the main looper
                // before the looper is run.
                Thread.sleep(100);
                // the answers, and the frames that they ask for (drawn a few milliseconds on)
                main.idleFor(java.time.Duration.ofMillis(100));
                Thread.sleep(100);
                // Both must be quiet at the same check, since running the looper can start new
                // calls.
                if (calls.runningCallsCount() + calls.queuedCallsCount() == 0 && main.isIdle()) {
                    break;
                }
            }
        } catch (ReflectiveOperationException | InterruptedException | RuntimeException e) {
            // A failure here is only printed, so leftover work never decides this test's result or
            // the next one's.
            System.out.println("Dropped the test's work: " + e);
        }
    }
}
