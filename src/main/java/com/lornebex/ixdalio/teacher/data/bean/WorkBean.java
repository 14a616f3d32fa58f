/*
 * Describes one posted work in public fields: title, content, an updateTime kept as a String, the
 * author's USER profile and a list of Attachment id and url pairs.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.util.List;

public class WorkBean {

    public String id;
    public String dynamicTitle;
    public String dynamicContent;
    public List<Attachment> attachments;
    public USER user;
    public String updateTime;


    public static class Attachment {
        public String id;
        public String url;
    }

    public static class USER {
        public String id;
        public String fullName;
        public String avatarUrl;
        public String className;
        public String schoolName;
    }


}
