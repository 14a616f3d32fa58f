/*
 * Plain data holder for a response that carries a numeric code, a message and one book's details.
 * Its fields are public and filled from outside, and the toString overrides render every field for
 * logging or debugging.
 */
package org.geometerplus.android.fbreader.bookrating;

public class BookDataModel {

    public int code;
    public DataBean data;
    public String message;

    @Override
    public String toString() {
        return "BookDataModel{" +
                "code=" + code +
                ", data=" + data.toString() +
                ", message='" + message + '\'' +
                '}';
    }

    /**
     * Book details: author, title, abstract, cover and two ebook links, one full and one partial,
     * plus two integer type codes.
     */
    public static class DataBean {

        public String author;
        public String bookInfoId;
        public String bookName;
        public String contentAbstract;
        public String coverUrl;
        public String ebookUrl;
        public int einkType;
        public String partEbookUrl;
        public int type;

        @Override
        public String toString() {
            return "DataBean{" +
                    "author=" + author +
                    ", bookInfoId=" + bookInfoId +
                    ", bookName=" + bookName +
                    ", contentAbstract=" + contentAbstract +
                    ", coverUrl=" + coverUrl +
                    ", ebookUrl=" + ebookUrl +
                    ", einkType=" + einkType +
                    ", partEbookUrl=" + partEbookUrl +
                    ", type=" + type +
                    '}';
        }
    }
}
