/*
 * Exposes a static helper that takes book and chapter names and returns a string.
 */
package com.lornebex.ixdalio.teacher.consts;

public class NameConfig {

    public static String getBookName(String bookName, String chapterName) {
        return "";
    }
}
