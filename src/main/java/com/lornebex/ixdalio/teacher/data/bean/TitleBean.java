/*
 * Describes a title bar: colors, left and right image and text, a navigation background, a
 * fullscreen setting, and a list of named title entries with a status each. toString prints every
 * field except navBgColor.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.List;

public class TitleBean {

    public String color;
    public String color_no;
    public String color_bg;
    public String left_img;
    public String left_txt;
    public String right_img;
    public String right_txt;
    public String navBgColor;
    public String fullscreen;
    public List<TITLE> title;

    @Override
    public String toString() {
        // Calls title.toString() directly, so this throws a NullPointerException when title is
        // null, while the other fields print null as text.
        return "TitleBean{" +
                "title=" + title.toString() +
                ", color='" + color + '\'' +
                ", color_no='" + color_no + '\'' +
                ", color_bg='" + color_bg + '\'' +
                ", left_img='" + left_img + '\'' +
                ", left_txt='" + left_txt + '\'' +
                ", right_img='" + right_img + '\'' +
                ", right_txt='" + right_txt + '\'' +
                ", fullscreen='" + fullscreen + '\'' +
                '}';
    }

    /**
     * Holds one title entry, made of a name and a status string.
     */
    public static class TITLE {
        public String name;
        public String status;

        @Override
        public String toString() {
            return "TITLE{" +
                    "name='" + name + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }

}
