/*
 * Singleton: initWithEpubFile stores the path, and startResolver parses it synchronously with a
 * new ReadEpubHeadInfo each time. Every getInstance caller shares that path, so set it and resolve
 * in one chain.
 */
package top.zibin.luban;

import top.zibin.luban.bean.EpubBookInfo;
import top.zibin.luban.zip.ReadEpubHeadInfo;

/**
 * 读取epub书籍信息（书名、作者、出版社、封面路径），在调用线程上同步读取
 */
public class EpubInfoResolver {
    private static final EpubInfoResolver INSTANCE = new EpubInfoResolver();

    private String mEpubFilePath;

    public static EpubInfoResolver getInstance() {
        return INSTANCE;
    }

    public EpubInfoResolver initWithEpubFile(String epubFilePath) {
        mEpubFilePath = epubFilePath;
        return this;
    }

    /**
     * 不是可读的epub时返回null
     */
    public EpubBookInfo startResolver() {
        return new ReadEpubHeadInfo().getePubBookInfo(mEpubFilePath);
    }
}
