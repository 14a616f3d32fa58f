package com.lornebex.ixdalio.teacher.presenter;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.zallenex.record.save.imp.SaverImpl;

import backend.StubClient;

/**
 * The app under test (Robolectric takes Test + the manifest's application class): the stub backend is
 * started and the app pointed at it before StarApplication reads its server address.
 */
public class TestStarApplication extends StarApplication {
    @Override
    public void onCreate() {
        System.out.println("Stub backend: " + StubClient.URL);
        // A fresh process: the log saver singleton keeps the first context and root it saw.
        try {
            java.lang.reflect.Field saver = SaverImpl.class.getDeclaredField("instance");
            saver.setAccessible(true);
            saver.set(null, null);
            // and the file provider's roots (the cache folders) of the last test's folder
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // Each test is a fresh start: no user is left in memory from an earlier test.
        UserConfig.clearUserInfo();
    }
}
