package com.lornebex.ixdalio.teacher.util.debug;

import android.os.Build;
import android.webkit.WebView;

/**
 * Process-wide switch for debug-only features. It is obtained through newInstance.
 */
public final class DebugMode {

    /**
     * This is volatile so the double-checked lock in newInstance never hands out a half-built
     * object.
     */
    private static volatile DebugMode debugMode;
    //开启或关闭调试模式, true 为调试模式,false 为正常模式
    private static final boolean isDebug = false;

    private DebugMode(){

    }

    /**
     * 获取DebugMode对象
     */
    public static DebugMode newInstance(){
        // The first null check skips the lock once the object exists. The second check stops two
        // threads that both passed the first one from creating two objects.
        if(debugMode == null){
            synchronized (DebugMode.class){
                if (debugMode == null){
                    debugMode = new DebugMode();
                }
            }
        }
        return debugMode;
    }

    /**
     * 调试
     */
    public void debug() {
        //启用WebView的debug的模式
        openWebViewDebug();
    }

    /**
     * 启用WebView的debug的模式
     * 常用Webview的调试方法，打开Google Chrome console,输入 chrome://inspect 启动
     * 1. Install the latest Chrome dev build on your desktop
     * 2. Enable USB Debugging on your emulator
     * 3. Connect the device via USB
     * 4. Open Chrome (second item in menu from above) on the desktop
     * 5. Go to the inspect URL from above. You should see your device and once you select your device it will give you a list of webviews and you will be able to debug them.
     */
    private void openWebViewDebug() {
        // setWebContentsDebuggingEnabled exists only from KitKat on, so calling it on older
        // devices would fail. It applies to every WebView in the app process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isDebug){
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }
}
