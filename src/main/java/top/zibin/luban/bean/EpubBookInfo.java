/*
 * Immutable holder filled once by its constructor. ReadEpubHeadInfo trims the three text fields
 * and prefixes the cover name with the OPF directory, so coverPath can be passed straight to
 * ZipFile.getEntry.
 */
package top.zibin.luban.bean;

/**
 * epub书籍信息：书名、作者、出版社取自OPF，封面路径是封面图片在epub(zip)中的条目名；读不到的项为null
 */
public class EpubBookInfo {
    private final String bookName;
    private final String author;
    private final String publisher;
    private final String coverPath;

    public EpubBookInfo(String bookName, String author, String publisher, String coverPath) {
        this.bookName = bookName;
        this.author = author;
        this.publisher = publisher;
        this.coverPath = coverPath;
    }

    public String getBookName() {
        return bookName;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getCoverPath() {
        return coverPath;
    }
}
