/*
 * Holds a reward record and a medal list under data, on top of the inherited code and message.
 */
package com.lornebex.ixdalio.teacher.net.response;

import java.util.List;

/**
 * 个人中心页
 */

public class PersonalCenterInfoResponse extends BaseResponse {

    public DataBean data;

    public static class DataBean {

        public RewardEventBean rewardEvent;
        public List<MedalListBean> medalList;

        /**
         * Reward numbers are plain ints, zero until assigned.
         */
        public static class RewardEventBean {

            public String id;
            public int grade;
            public int scion;
            public int xp;
            public int xpProgress;
        }

        /**
         * One medal; orderNo is an int kept beside the entry's own id and its medalId.
         */
        public static class MedalListBean {

            public String id;
            public int orderNo;
            public String medalId;
            public String medalName;
            public String attachId;
            public String medalGradeDescr;
        }
    }
}
