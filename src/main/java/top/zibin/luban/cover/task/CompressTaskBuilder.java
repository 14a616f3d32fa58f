/*
 * Collects the epub bean, listener and options through chained setters. start then passes the
 * builder to the EpubCoverResolver singleton, which reads the stored values back through the
 * getters at the end. load must be called before start, because getmResolveEpubCoverBean
 * dereferences the bean.
 */
package top.zibin.luban.cover.task;

import top.zibin.luban.EpubCoverResolver;
import top.zibin.luban.callback.OnCompressListener;

/**
 * An executor of luban.
 */
public class CompressTaskBuilder {
    private ResolveEpubCoverBean mResolveEpubCoverBean;
    private OnCompressListener mCompressListener;
    private boolean focusAlpha = false;
    /**
     * Size threshold that defaults to 100; this class only stores it and returns it from
     * getmLeastCompressSize.
     */
    private int mLeastCompressSize = 100;
    public CompressTaskBuilder load(ResolveEpubCoverBean bean) {
        mResolveEpubCoverBean = bean;
        return this;
    }


    public CompressTaskBuilder putGear(int gear) {
        return this;
    }

    public CompressTaskBuilder setTargetDir(String targetDir) {
        return this;
    }

    public CompressTaskBuilder setCompressListener(OnCompressListener listener) {
        mCompressListener = listener;
        return this;
    }

    public CompressTaskBuilder setFocusAlpha(boolean focusAlpha) {
        this.focusAlpha = focusAlpha;
        return this;
    }

    public CompressTaskBuilder ignoreBy(int size) {
        this.mLeastCompressSize = size;
        return this;
    }

    public void start() {
        EpubCoverResolver.getInstance().initWithBuilder(this).startResolveBookCover();
    }

    /*methods for Engine start*/
    public int getmLeastCompressSize() {
        return mLeastCompressSize;
    }

    /**
     * Attaches the current listener to the bean on every call, so a listener set after load still
     * reaches it.
     */
    public ResolveEpubCoverBean getmResolveEpubCoverBean() {
        mResolveEpubCoverBean.setCallback(mCompressListener);
        return mResolveEpubCoverBean;
    }

    public boolean isFocusAlpha() {
        return focusAlpha;
    }
    /*methods for Engine end*/

}
