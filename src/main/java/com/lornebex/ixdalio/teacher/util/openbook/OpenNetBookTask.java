/*
 * Fetches a book's details from the server and turns them into a BookShelfBean for a
 * caller-supplied listener. The request runs on an IO thread and its result is delivered on the
 * Android main thread. A true network filter check, a null or non-200 response and any error all
 * end in a listener call with null, so callers must handle null.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookInfo;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OpenNetBookTask {

    @Inject
    protected DataManager manager;

    public OpenNetBookTask() {
        DaggerModelComponent.create().inject(this);
    }

    public void openBook(String basicBookId, final OnOpenNetBookListener onOpenNetBookListener) {
        // When the filter returns true, the request is skipped and the listener gets null at once,
        // on the calling thread.
        if (FilterManger.instance().filter(new NetFilter())) {
            onOpenNetBookListener.syncBookInfo(null);
            return;
        }
        // subscribeOn puts the request on the IO scheduler and observeOn moves onNext and onError
        // to the main thread, so the listener runs there.
        manager.getBookInfo(basicBookId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseBookInfo>() {
                    @Override
                    public void onNext(ResponseBookInfo responseBookInfo) {
                            // Code 200 is the only success, and data is then read without a null
                            // check, so a 200 response must carry data.
                            if (responseBookInfo != null && responseBookInfo.code == 200) {
                                BookShelfBean bookShelfBean = new BookShelfBean();
                                ResponseBookInfo.DATA data = responseBookInfo.data;
                                bookShelfBean.setCreateUserId(UserConfig.getCurrentUser().userId);
                                bookShelfBean.setAuthor(data.author);
                                bookShelfBean.setBasicBookId(data.bookInfoId);
                                bookShelfBean.setBookName(data.bookName);
                                // The shelf entry's book URL is taken from the server's
                                // partEbookUrl.
                                bookShelfBean.setBookUrl(data.partEbookUrl);
                                bookShelfBean.setContentAbstract(data.contentAbstract);
                                bookShelfBean.setCoverUrl(data.coverUrl);
                                bookShelfBean.setType(data.einkType);
                                // The bean is only built here, with an empty myBookId and status
                                // 1, and is not saved.
                                bookShelfBean.setMyBookId("");
                                bookShelfBean.setStatus(1);
                                DLog.e("test",""+bookShelfBean.toString());
                                onOpenNetBookListener.syncBookInfo(bookShelfBean);
                            } else {
                                onOpenNetBookListener.syncBookInfo(null);
                            }
                    }
                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, then the listener gets null.
                        super.onError(e);
                        DLog.e("test","e::"+e.toString());
                        onOpenNetBookListener.syncBookInfo(null);
                    }
                });


    }

    /**
     * Callback that receives the built bean, or null on any failure path.
     */
    public interface OnOpenNetBookListener {
        void syncBookInfo(BookShelfBean bookShelfBean);
    }
}
