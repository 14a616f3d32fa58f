package com.lornebex.ixdalio.teacher.consts;

/**
 * 服务器地址
 *
 * The base URL comes from the system property "ixdalio.server" (e.g. http://127.0.0.1:8080), read
 * once when this class loads; without it the local stub backend on this machine is used. The
 * fields are not compile-time constants, so a test may set the property before first use.
 */
public class APIConfig {

    /**
     * Every address below is derived from this value once, at class load.
     */
    private static final String BASE = base(System.getProperty("ixdalio.server", "http://127.0.0.1:8080"));

    /**
     * App接口地址，接口路径以 "/rest/..." 开头
     */
    public static String SERVER_APP_ADDRESS = BASE;
    /**
     * 书城（web）接口地址
     */
    public static String SERVER_WEB_ADDRESS = BASE;
    /**
     * 阅读器（eink）接口地址
     */
    public static String SERVER_EINK_ADDRESS = BASE;
    /**
     * 文件地址，后面直接拼接相对路径（如 "cover/a.jpg"）
     */
    public static String SERVER_WEB_FILE_ADDRESS = SERVER_WEB_ADDRESS + "/files/";
    /**
     * The derived addresses are computed once at class load, so assigning a new base field later
     * does not change them.
     */
    public static String SERVER_EINK_FILE_ADDRESS = SERVER_EINK_ADDRESS + "/files/";
    /**
     * 行为日志上传地址
     */
    public static String SERVER_UPLOAD_URI = SERVER_APP_ADDRESS + "/rest/upload/behaviorLog";

    /**
     * Drops trailing slashes, since every caller appends a path that starts with "/".
     */
    private static String base(String url) {
        String s = url.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }
}
