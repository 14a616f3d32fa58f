/*
 * Stores a local bookshelf entry as a LitePal record through LitePalSupport. bookSource and
 * companyReadTaskId are marked ignored, so they live only in memory. isSync starts at 0 for books
 * added on the client, and isAudioBook treats type 6 as audio. BookStoreBookInfo.transToShelfBean
 * fills most private fields through the setters here.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import java.io.Serializable;

import org.geometerplus.fbreader.book.BookReadSource;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 本地数据操作类
 *
 */
public class BookShelfBean extends LitePalSupport implements Serializable {
    public String bigBookId;
    private String bookUrl;
    public String format;
    public String fileName;
    private String basicBookId;

    private String createUserId;
    private String author;
    /**
     * Defaults to an empty string, not null.
     */
    private String originBookId = "";
    private String bookName;
    private String contentAbstract;
    private String coverUrl;
    private String myBookId;

    private int orderNo;
    private String publisher;
    private int type;
    private long usn;
    private int status;


    private int isSync = 0;//客户端添加书籍都是未同步状态 同步过后是1
    private double price;
    private boolean isExistEpub = false;

    /**
     * Left out of the table, so a reloaded record does not carry the source it was saved with.
     */
    @Column(ignore = true)
    public String bookSource = BookReadSource.EpubText;
    public String isbn;
    /**
     * Also left out of the table, so it is never written by save.
     */
    @Column(ignore = true)
    public String companyReadTaskId;


    /**
     * Passes straight to LitePal and returns its success flag.
     */
    @Override
    public boolean save() {
        return super.save();
    }


    /**
     * LitePal updates the rows that match the given where conditions, or inserts this record when
     * none match.
     */
    @Override
    public boolean saveOrUpdate(String... conditions) {
        return super.saveOrUpdate(conditions);
    }

    /**
     * transToShelfBean sets this to the current user's id.
     */
    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }


    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getBookName() {
        return bookName;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public String getBookUrl() {
        return bookUrl;
    }

    /**
     * transToShelfBean fills this from the store's ebookUrl.
     */
    public void setBookUrl(String bookUrl) {
        this.bookUrl = bookUrl;
    }

    public String getContentAbstract() {
        return contentAbstract;
    }

    public void setContentAbstract(String contentAbstract) {
        this.contentAbstract = contentAbstract;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getMyBookId() {
        return myBookId;
    }

    public void setMyBookId(String myBookId) {
        this.myBookId = myBookId;
    }

    public int getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(int orderNo) {
        this.orderNo = orderNo;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUsn() {
        return usn;
    }

    public void setUsn(long usn) {
        this.usn = usn;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getBasicBookId() {
        return basicBookId;
    }

    /**
     * transToShelfBean passes its bigBookId argument here, not into the public bigBookId field.
     */
    public void setBasicBookId(String basicBookId) {
        this.basicBookId = basicBookId;
    }

    public int getIsSync() {
        return isSync;
    }

    public void setIsSync(int isSync) {
        this.isSync = isSync;
    }

    public double getPrice() {
        return price;
    }

    /**
     * transToShelfBean stores the e-book sale price here, not the list price.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getOriginBookId() {
        return originBookId;
    }

    public void setOriginBookId(String originBookId) {
        this.originBookId = originBookId;
    }

    public boolean isExistEpub() {
        return isExistEpub;
    }

    /**
     * transToShelfBean sets this to true only when the store book has a non-empty ebookId.
     */
    public void setExistEpub(boolean existEpub) {
        isExistEpub = existEpub;
    }


    // 类型6为听书
    public boolean isAudioBook() {
        // Books built by transToShelfBean get type 3, so they are never audio books.
        return type == 6;
    }

    /**
     * Leaves out bigBookId, format, fileName, isbn, isSync, price, isExistEpub, bookSource and
     * companyReadTaskId.
     */
    @Override
    public String toString() {
        return "BookShelfBean{" +
                "createUserId='" + createUserId + '\'' +
                ", author='" + author + '\'' +
                ", originBookId='" + originBookId + '\'' +
                ", basicBookId='" + basicBookId + '\'' +
                ", bookName='" + bookName + '\'' +
                ", bookUrl='" + bookUrl + '\'' +
                ", contentAbstract='" + contentAbstract + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", myBookId='" + myBookId + '\'' +
                ", orderNo=" + orderNo +
                ", publisher='" + publisher + '\'' +
                ", type=" + type +
                ", usn=" + usn +
                ", status=" + status +
                '}';
    }


}
