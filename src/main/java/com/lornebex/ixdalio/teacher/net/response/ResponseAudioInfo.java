/*
 * Holds the audio state of one book under data: the current chapter, the full chapter list, a link
 * expiry time and basic book fields.
 */
package com.lornebex.ixdalio.teacher.net.response;

import com.lornebex.ixdalio.teacher.data.bean.AudioChapterBean;

import java.util.ArrayList;
import java.util.List;

public class ResponseAudioInfo extends BaseResponse {
    /**
     * data itself starts null, unlike the list inside it.
     */
    public DATA data;

    /**
     * currentAudioTime is set to zero explicitly and listenUrlList starts empty; the other fields
     * default to null, zero or false.
     */
    public static class DATA {
        /**
         * 听书主键id
         */
        public String audioListenId;
        /**
         * 听书内容id
         */
        public String currentContentId;
        /**
         * 内容
         */
        public String currentContentsDetail;
        /**
         * 默认听书章节地址
         */
        public String currentAudioListenUrl;
        /**
         * 播放时间
         */
        public int currentAudioTime = 0;
        /**
         * 章节列表
         */
        public List<AudioChapterBean> listenUrlList = new ArrayList<>();
        /**
         * 章节地址失效时间
         */
        public long audioListenUrlTime;
        /**
         * 是否在书架中
         */
        public boolean bookshelf;

        /**
         * 图书id
         */
        public String bookId;

        /**
         * 图书名
         */
        public String bookName;

        /**
         * 图书封面
         */
        public String coverUrl;

        /**
         * 总章节数
         */
        public int chapterCnt;

    }
}
