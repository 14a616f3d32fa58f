/*
 * Holds one book's details under data, including full and partial ebook addresses and two type
 * flags.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseBookInfo extends BaseResponse {
    public DATA data;

    /**
     * Per the field notes, partEbookUrl matters only when type is 1; both type fields are ints
     * that start at zero, the value noted for an ordinary book.
     */
    public static class DATA {
        /**
         * 主键id
         */
        public String bookInfoId;
        /**
         * 书名
         */
        public String bookName;
        /**
         * 书图片
         */
        public String coverUrl;
        /**
         * 作者
         */
        public String author;
        /**
         * 摘要
         */
        public String contentAbstract;
        /**
         * 全本
         */
        public String ebookUrl;

        /**
         * 0 普通书本 1 试听书本会有ebookurl,免费阅读量有partEbookUrl
         */
        public int type;

        /**
         * 0 普通书本 1 墨水屏书本
         */
        public int einkType;

        /**
         * type 为 1 试听书 会有部分阅读量的地址
         */
        public String partEbookUrl;

    }
}
