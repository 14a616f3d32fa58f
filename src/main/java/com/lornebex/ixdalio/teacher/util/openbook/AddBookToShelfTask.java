/*
 * Adds a book to the current user's shelf on the server and reports the outcome through Callback.
 * updateBookShelf first fails fast through the network filter. It then looks up the user's newest
 * local shelf row for the book in LitePal to reuse its myBookId, and sends the update request
 * through the injected DataManager. The constructor injects manager, and setCallback must be
 * called before updateBookShelf because every path calls mCallback.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateBookShelf;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.net.ConnectException;

import javax.inject.Inject;

import org.litepal.LitePal;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @des 添加图书到书架~任务类
 */

public class AddBookToShelfTask {
    /**
     * Set by Dagger from the constructor, so it is non-null before any method runs.
     */
    @Inject protected DataManager manager;
    private Callback mCallback;

    public AddBookToShelfTask() {
        // dagger 注入
        DaggerModelComponent.create().inject(this);
    }

    public void setCallback(Callback callback){
        this.mCallback = callback;
    }


    /**
     * 更新书架方法体
     * @param bookId 图书信息
     */
    public void updateBookShelf(String bookId) {
        // A true result from the network filter counts as no connection and ends the call with a
        // ConnectException, before any database or network work.
        if (FilterManger.instance().filter(new NetFilter())) {// 无网络联系
            mCallback.doError(new ConnectException());
            return;
        }

        // Stays empty when the book has no local shelf row, so the request then carries an empty
        // myBookId.
        String myBookId="";

        // 查询对应的书是否已经存在
        BookShelfBean shelfBook = LitePal.where("createuserid=? and basicBookId=?"
                ,UserConfig.getCurrentUser().userId,bookId).order("orderno desc").findFirst(BookShelfBean.class);

        // Among duplicate rows, the one with the highest orderno wins because of the descending
        // order and findFirst.
        if(shelfBook!=null){
            myBookId = shelfBook.getMyBookId();
        }
        RequestUpdateBookShelf requestUpdateBookShelf = new RequestUpdateBookShelf(bookId,myBookId,1);
        // 添加书本到书架上
        manager.updateBookShelf(requestUpdateBookShelf)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        DLog.e("test",e.toString()+"");
                        // The superclass handler runs first, then the error is logged and passed
                        // on unchanged.
                        mCallback.doError(e);
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Success fires on each emitted response.
                        mCallback.doSuccess();
                    }
                });
    }

    public interface Callback{
        void doSuccess();
        void doError(Throwable throwable);
    }
}
