/*
 * Holds one user's reading note or digest, with the quoted book text and the user's own text.
 */
package com.lornebex.ixdalio.teacher.data.bean;

public class ReadActionBean {
    /**
     * Values that type is expected to hold. Because type is a String, compare them with equals.
     */
    public static final String DIGEST = "2";
    public static final String NOTE = "1";
    public String avatarUrl;
    public String bookContent;
    public long noteCreateTime;
    public String type;
    public String userId;
    public String userName;
    public String userText;
}
