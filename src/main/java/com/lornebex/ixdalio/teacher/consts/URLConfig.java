/*
 * Turns a cover path into a full URL by putting the web file server address in front of it.
 */
package com.lornebex.ixdalio.teacher.consts;

/**
 * H5地址
 *
 */
public class URLConfig {

    /**
     * 拼接封面地址（*****.jpg）
     * @param coverUrl 封面地址，已含http时原样返回
     */
    public static String getCoverUrl(String coverUrl) {
        // The text "http" anywhere in the value counts, not only as a prefix.
        if (coverUrl.contains("http")) {
            return coverUrl;
        }
        return APIConfig.SERVER_WEB_FILE_ADDRESS + coverUrl;
    }
}
