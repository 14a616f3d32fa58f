/*
 * Shows a toast through UICToast and reads its text back from Robolectric's toast shadow.
 */
package com.app.base.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.app.base.tool.AppTool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UICToastTest {

    @Test
    public void showNormalToast_showsTheText() {
        // The shared AppTool is pointed at the test application before any toast is shown.
        AppTool.getInstance().setAppTool(RuntimeEnvironment.getApplication());

        UICToast.instance().showNormalToast("删除成功");

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
