/*
 * Describes a book in the teaching book store. transToShelfBean maps it to a new BookShelfBean for
 * the current user, with type 3, marked unsynced and not yet saved.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import android.text.TextUtils;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

import java.io.Serializable;

/**
 * 教学空间 书籍库 书本信息bean
 *
 */
public class BookStoreBookInfo implements Serializable {

    public String id;
    public String bookName;
    public int paperIs;// 0无纸质书，1有，4需要预定
    public String ebookUrl;// 电子书地址
    public String size;// 电子书大小
    public String publisher;// 出版社
    public String coverUrl;// 书本封面路径
    public String author;// 作者
    public double price;// 定价
    public double eSalePrice;// 电子书价格
    public String tags;//书籍tags
    public String originBookId = "";//originBookId
    public String suitFor;//适合年级
    public String ebookId;// 电子书ID
    public String contentAbstract;// 内容主要简介
    public String authorAbstract;// 作者简述
    public String workAge; // 适合年龄
    public String wordCount;// 字数
    public int exist;

    public int score;//评分
    public String createUserId;

    public BookStoreBookInfo() {
    }

    /**
     * 将当前书本转成可放入本地书架的bean
     */
    public BookShelfBean transToShelfBean(String bigBookId) {
        BookShelfBean bean = new BookShelfBean();
        // getCurrentUser loads the stored user first if it is not yet in memory.
        bean.setCreateUserId(UserConfig.getCurrentUser().userId);
        bean.setBasicBookId(bigBookId);
        bean.setOriginBookId(originBookId);
        bean.setAuthor(author);
        bean.setBookName(bookName);
        bean.setBookUrl(ebookUrl);
        bean.setCoverUrl(coverUrl);
        bean.setContentAbstract(contentAbstract);
        bean.setPublisher(publisher);
        bean.setIsSync(0);
        // The shelf price is the e-book sale price, not the list price.
        bean.setPrice(eSalePrice);
        // Type 3 keeps isAudioBook false for these books.
        bean.setType(3);
        // TextUtils.isEmpty is true for both null and "", so either one marks the EPUB as absent.
        if (TextUtils.isEmpty(ebookId)) {
            bean.setExistEpub(false);
        } else {
            bean.setExistEpub(true);
        }
        return bean;
    }


}
