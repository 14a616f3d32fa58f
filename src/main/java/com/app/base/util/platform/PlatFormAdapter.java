package com.app.base.util.platform;

import java.io.File;

/**
 * <br> <b>说明</b><p>
 * 平台适配入口: 在 Application 中调用, 要早于读取 PlatFormQ.USER_URI 的类(如路径配置)加载
 */
public final class PlatFormAdapter {

    private PlatFormAdapter() {
    }

    /**
     * 设置 PlatFormQ.USER_URI 并创建该目录
     */
    public static void adapter(PlatFormQ platForm) {
        // This is a static field, so classes that read it before this call see the empty default.
        PlatFormQ.USER_URI = platForm.getUserUri();
        new File(PlatFormQ.USER_URI).mkdirs();
    }
}
