/*
 * Holds one page of messages under data, with paging, on top of the inherited code and message.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.PageBean;

import java.io.Serializable;
import java.util.List;

public class MessageListResponse extends BaseResponse{

    public DataBean data;


    public static class DataBean {

        public PageBean paging;
        public List<MessageItemBean> list;

        /**
         * Serializable, so a single message can be passed where a Serializable is required, unlike
         * its enclosing classes.
         */
        public static class MessageItemBean implements Serializable {

            public String id;
            public String title;
            public String content;
            public int messageType;
            public int messageStatus;
            public String targetAction;
            public String targetId;
            public int redirectType;
            public String redirectUrl;
            /**
             * A long here, while some other responses keep times as strings.
             */
            public long createDate;
            public String groupId;

        }
    }
}
