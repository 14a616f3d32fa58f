/*
 * Builds the on-device folder paths for books, the network cache, uploaded images and behavior
 * logs by appending a subfolder name to the user root.
 */
package com.lornebex.ixdalio.teacher.consts;

import com.app.base.util.platform.PlatFormQ;

/**
 * 文件路径配置
 *
 */
public class PathConfig {
    /**
     * Read once when the class is initialized, so a later change to PlatFormQ.USER_URI does not
     * reach the derived paths.
     */
    private static String USER_URI = PlatFormQ.USER_URI;
    public static String DOWNLOAD_PATH = USER_URI + "book/";//电子书在手机上的路径
    public static String HTTP_CACHE_PATH = USER_URI + ".netCache/";//网络请求缓存的路径
    public static String UPLOAD_IMAGE_PATH = USER_URI + "upload_image/";//上传图片后，保存到手机中的图片路径
    public static String UPLOAD_BEHAVIOR_LOG = USER_URI + "behavior_log/";//上传行为日志，保存到手机中的日志路径
}
