/*
 * Holds user, task, dynamic and book info ids as strings plus the int ifReaction in DataBean. data
 * starts null.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class StuTaskInfoResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {
        public String userId;

        public String taskId;

        public String dynamicId;

        public String bookInfoId;

        public int ifReaction; //开启/关闭点作功能
    }


}
