/*
 * Debounces view clicks with one global timestamp shared by every view wired through
 * setLimitClickView.
 */
package com.lornebex.ixdalio.teacher.util.camera;

import android.view.View;

import com.app.base.widget.UICToast;

public class ViewTool {

    public static long lastClickTime;

    // 判断是否是快速点击
    public static boolean isFastClick(){
        long time = System.currentTimeMillis();
        // Only accepted clicks move lastClickTime. For example, with clicks at 1000, 1500 and 1900
        // ms, the click at 1500 is rejected and the click at 1900 is accepted.
        if ( time - lastClickTime > 800) {
            lastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * 防抖点击
     * */
    public static void setLimitClickView(View view, DOListener listener) {
        view.setOnClickListener(v -> {
            if (ViewTool.isFastClick()) {
                UICToast.instance().showNormalToast("不要点击太快哦");
                return;
            }
            listener.doSome();
        });
    }

    public interface DOListener{
        void doSome();
    }
}
