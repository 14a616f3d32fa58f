/*
 * Checks SharedPreferencesUtil's static accessors on a fresh Robolectric application. The protocol
 * prompt shows until setHadShowProtocol is called. The saved user JSON reads as empty text, not
 * null, before anything is saved.
 */
package com.app.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPreferencesUtilTest {

    @Before
    public void setUp() {
        // Runs before each test to bind the utility to this test's application.
        SharedPreferencesUtil.instance(RuntimeEnvironment.getApplication());
    }

    @Test
    public void protocolShowsUntilConfirmed() {
        assertTrue(SharedPreferencesUtil.isShowProtocol());
        SharedPreferencesUtil.setHadShowProtocol();
        assertFalse(SharedPreferencesUtil.isShowProtocol());
    }

    @Test
    public void userJsonIsEmptyNotNullBeforeSave() {
        assertEquals("", SharedPreferencesUtil.userJson());
    }
}
