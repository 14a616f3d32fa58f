/*
 * Holds a compile-time constant that turns the app's font-size control on or off.
 */
package com.app.base.config;

public class CommonConfig {
    /**
     * 应用字体大小控制开关,true打开,false关闭
     */
    public static final boolean APP_FONTSIZE_CONTROLLER = true;
}
