/*
 * Loads the home screen's sections from the server and hands each response to listeners through
 * BaseModel's notifySuccess or notifyError, so callers tell results apart by response type.
 * getHomePageInfo checks the network filter, starts the main home-page request and then, without
 * waiting for it, starts five section requests in getHomePageOthersInfo. Those six responses or
 * errors arrive in whatever order the server answers. Every request is made on the io scheduler
 * and delivered on the main thread. getMessageNum stands apart and fetches the current user's
 * message count.
 */
package com.lornebex.ixdalio.teacher.model.fragment;

import com.app.base.util.UICLog;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.BrilliantBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageAudioBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageHotBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePage;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.net.ConnectException;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HomePageModel extends BaseModel {
    /**
     * Set by the Dagger inject call in the constructor; every request method here reads it.
     */
    @Inject
    protected DataManager manager;

    public HomePageModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * 获取首页信息
     */
    public void getHomePageInfo() {
        // When the network filter blocks, listeners get one ConnectException and none of the six
        // requests start, the section requests included.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new ConnectException());
            return;
        }

        // Runs asynchronously; the section requests below start right away rather than after this
        // one returns.
        manager.getHomePageInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseHomePage>() {
                    @Override
                    public void onNext(ResponseHomePage home) {
                        super.onNext(home);
                        notifySuccess(home);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        // The error is logged after listeners are told; the empty-string prefix
                        // makes the exception text a String for UICLog.
                        UICLog.e("" + e.toString());
                    }
                });

        // Called here rather than from onNext, so the sections still load when the main request
        // fails.
        getHomePageOthersInfo();
    }

    /**
     * 首页“同学都在读”，“全部书籍”，“精品听书”、“菁阅馆”和视频课栏目
     */
    private void getHomePageOthersInfo() {
        //同学都在读
        manager.getSchoolmateHotBooks(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HomePageHotBookListResponse>() {
                    @Override
                    public void onNext(HomePageHotBookListResponse response) {
                        super.onNext(response);
                        // Each section has its own response type, which is how listeners tell the
                        // results apart; a failure in one section does not stop the others.
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Each section failure reaches listeners on its own, so one home page load
                        // can produce several notifyError calls.
                        notifyError(e);
                        UICLog.e("" + e.toString());
                    }
                });
        //全部图书
        manager.getAllBooks(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HomePageBookListResponse>() {
                    @Override
                    public void onNext(HomePageBookListResponse response) {
                        super.onNext(response);
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        UICLog.e("" + e.toString());
                    }
                });
        //精品听书
        manager.getAudioListens(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<HomePageAudioBookListResponse>() {
                    @Override
                    public void onNext(HomePageAudioBookListResponse response) {
                        super.onNext(response);
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        UICLog.e("" + e.toString());
                    }
                });
        //菁阅馆
        manager.getBrilliantBookLists(1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BrilliantBookListResponse>() {
                    @Override
                    public void onNext(BrilliantBookListResponse response) {
                        super.onNext(response);
                        notifySuccess(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        UICLog.e("" + e.toString());
                    }
                });
        //视频课
        manager.getVideoCourseList(1, 2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseHomePageVideos>() {
                    @Override
                    public void onNext(ResponseHomePageVideos videos) {
                        super.onNext(videos);
                        notifySuccess(videos);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        UICLog.e("" + e.toString());
                    }
                });
    }

    /**
     * Unlike getHomePageInfo, this skips the network filter, so offline the failure only arrives
     * through onError; the user id is read when the call is made.
     */
    public void getMessageNum() {
        manager.getMessageNum(UserConfig.getCurrentUser().userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<MessageCountResponse>() {
                    @Override
                    public void onNext(MessageCountResponse messageCountResponse) {
                        notifySuccess(messageCountResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only notifyError runs here; BaseSubscriber's own onError is not called,
                        // unlike in the other handlers of this class.
                        notifyError(e);
                    }
                });
    }
}
