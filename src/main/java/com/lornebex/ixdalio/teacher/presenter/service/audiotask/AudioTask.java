/*
 * Registers a book with the server under a new order number and records that number locally.
 * syncToServer picks an order number one past the largest stored one, raises the bookshelf usn by
 * one, and sends both with the book's basic id through the injected DataManager. When the response
 * arrives, the bean is saved with that order number and a shelf refresh event is posted.
 */
package com.lornebex.ixdalio.teacher.presenter.service.audiotask;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestShelfBookById;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookShelfUpdate;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;

import javax.inject.Inject;

import org.litepal.LitePal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioTask {

    @Inject
    protected DataManager manager;

    /**
     * Created eagerly when the class loads, so init() always returns this same instance with its
     * manager already injected.
     */
    private static final AudioTask instance = new AudioTask();

    public static AudioTask init() {
        return instance;
    }

    private AudioTask() {
        DaggerModelComponent.create().inject(this);
    }

    public void syncToServer(final BookShelfBean bookShelfBean) {

        // 获取最大的orderno
        int maxOrderno = LitePal.max(BookShelfBean.class, "orderNo", int.class);
        // For example, if the largest stored orderNo is 7, the book is sent and saved with 8.
        final int orderno = maxOrderno + 1;
        // The usn is raised before the request is built, whatever the outcome of the request.
        UserConfig.getMaxUsn().updateBookshelfUsnAdd(1);

        manager.getBookAnnotationInfo(
                new RequestShelfBookById(bookShelfBean.getBasicBookId(), orderno,
                        UserConfig.getMaxUsn().getMyBookUsn()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(responseBookShelfUpdate -> {
                    //                    标记该书为收藏
                    bookShelfBean.setOrderNo(orderno);
                    // Because observeOn comes before doOnNext, this save runs on the main thread.
                    // It updates the row with the same basicBookId or inserts one.
                    bookShelfBean.saveOrUpdate("basicBookId = ?", bookShelfBean.getBasicBookId());
                })
                .subscribe(new BaseSubscriber<ResponseBookShelfUpdate>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseBookShelfUpdate responseBookShelfUpdate) {
                        // Posted only after the bean has been saved, since doOnNext runs before
                        // onNext for each item.
                        EventBusManger.refreshBookShelf();
                    }
                });

    }
}
