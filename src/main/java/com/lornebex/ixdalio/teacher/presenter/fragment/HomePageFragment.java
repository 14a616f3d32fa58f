/*
 * Drives the home page screen: the model fetches home page data and several content lists, and
 * each result comes back through onSuccess, which hands it to the matching part of the view. A
 * load starts when the fragment first becomes visible, on pull-to-refresh and on the state view's
 * retry, and each one calls getHomePageInfo. The full home page response is kept in a field so
 * that a later click on the good-work entry can read the first item's id. Clicks on four header
 * and section views open the message center, search, the good-work list or a single good work, and
 * each also records an analytics event.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.model.fragment.HomePageModel;
import com.lornebex.ixdalio.teacher.net.response.BrilliantBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageAudioBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageHotBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePage;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.fragment.HomePageView;

/**
 * Presenter bound to HomePageModel and HomePageView, which are supplied by the two class getters
 * below.
 */
public class HomePageFragment extends FragmentPresenter<HomePageModel, HomePageView> {

    /**
     * Last full home page response, null until the first ResponseHomePage arrives; read only by
     * toGoodWorkContent.
     */
    private ResponseHomePage mResponseHomePage;

    @Override
    public Class<HomePageView> getRootViewClass() {
        return HomePageView.class;
    }

    @Override
    public Class<HomePageModel> getRootModelClass() {
        return HomePageModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle savedInstanceState) {
        // Records a start and end pair for the page name each time the view is created;
        // onHiddenChanged records the same pair again when the fragment is shown.
        MobclickAgent.onPageStart("首页");
        MobclickAgent.onPageEnd("首页");
        // Pull-to-refresh repeats the full home page request; the refresh indicator is stopped
        // later by onError or by the ResponseHomePage branch of onSuccess.
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getModelRef().getHomePageInfo();
            }
        });
        // Shows the loading layout before retrying, so the error layout is not left on screen
        // while the request runs.
        getViewRef().getStateView().setRetryListener(() -> {
            getViewRef().getStateView().showLoadingLayout();
            getModelRef().getHomePageInfo(); });

        // These four ids are the ones the switch in onClick handles.
        bindSingleTimeClickListener(R.id.iv_homepage_message, R.id.tv_search_layout, R.id.tv_good_work_more, R.id.rl_good_work_content);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            MobclickAgent.onPageStart("首页");
            MobclickAgent.onPageEnd("首页");
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // The first request waits until the fragment is first visible instead of running at view
        // creation.
        getModelRef().getHomePageInfo();
    }

    @Override
    public void onError(Throwable throwable) {
        // Stops the pull-to-refresh indicator so it does not spin forever, then lets the state
        // view choose its layout from the exception.
        super.onError(throwable);
        getViewRef().getRefreshLayout().finishRefresh();
        getViewRef().getStateView().showLayoutByException(throwable);
    }

    @Override
    public <T> void onSuccess(T result) {
        // Picks the branch by the runtime type of the result; within this method, only the full
        // home page response stops the refresh indicator and switches to the data layout. The
        // other types fill a single section and leave both alone. A type that matches no branch is
        // ignored.
        if (result instanceof ResponseHomePage) {
            // Cached before binding so that toGoodWorkContent can read it later.
            mResponseHomePage = (ResponseHomePage) result;
            getViewRef().getRefreshLayout().finishRefresh();
            getViewRef().bindData(result);
            getViewRef().getStateView().showDataLayout();
        } else if (result instanceof HomePageHotBookListResponse) {
            HomePageHotBookListResponse hotBookListResponse = (HomePageHotBookListResponse) result;
            getViewRef().setHotBooks(hotBookListResponse.data.list);
        } else if (result instanceof HomePageBookListResponse){
            HomePageBookListResponse bookListResponse = (HomePageBookListResponse) result;
            getViewRef().setAllBooks(bookListResponse.data.list);
        } else if (result instanceof HomePageAudioBookListResponse) {
            HomePageAudioBookListResponse listResponse = (HomePageAudioBookListResponse) result;
            getViewRef().setAudioBooks(listResponse.data.list);
        } else if (result instanceof BrilliantBookListResponse) {
            BrilliantBookListResponse listResponse = (BrilliantBookListResponse) result;
            getViewRef().setBrilliantBooks(listResponse.data.list);
        } else if (result instanceof ResponseHomePageVideos) {
            ResponseHomePageVideos responseHomePageVideos = (ResponseHomePageVideos) result;
            getViewRef().setVideoCourses(responseHomePageVideos.data.list);
        } else if (result instanceof MessageCountResponse) {
            MessageCountResponse messageCountResponse = (MessageCountResponse) result;
            // Updates the unread badge on the home page header with the server's total count.
            updateMessageNumber(messageCountResponse.data.totalMsgNum);
        }
    }

    public void updateMessageNumber(int messageNumber) {
        getViewRef().setMessageNumber(messageNumber);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.iv_homepage_message:
                toMessageCenterActivity();
                break;
            case R.id.tv_search_layout:
                toSearch();
                break;
            case R.id.tv_good_work_more:
                toMoreGoodWork();
                break;
            case R.id.rl_good_work_content:
                toGoodWorkContent();
                break;
            default:
                break;
        }
    }

    private void toMessageCenterActivity() {
        // Records the same click twice, once in the local log and once through MobRecord, before
        // opening the message center.
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3400"));
        MobRecord.getInstance().onEventApp(new MobLogBean("3400"));
        startActivity(new Intent(getActivity(), MessageCenterActivity.class));
    }

    private void toSearch() {
        MobRecord.getInstance().onEvent("1002");
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // Passes the type and origin extras to SearchActivity as fixed values.
        intent.putExtra("type", 0);
        intent.putExtra("from", "1");
        startActivity(intent);
    }

    private void toMoreGoodWork() {
        MobRecord.getInstance().onEvent("1006");
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1016"));
        EasyWebActivity.newInstance(getActivity(), WebUrlManager.getHomepageGoodWorks());
    }

    private void toGoodWorkContent() {
        // Does nothing if the home data has not arrived or the list is empty. Otherwise it always
        // uses index 0, so a list of three dynamics opens the first one's id.
        if (mResponseHomePage != null && mResponseHomePage.data != null
                && mResponseHomePage.data.greatStudentDynamic != null
                && mResponseHomePage.data.greatStudentDynamic.size() > 0) {
            String id = mResponseHomePage.data.greatStudentDynamic.get(0).id;
            MobRecord.getInstance().onEventApp(new MobLogBean("1005", id));
            LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1010", id));
            EasyWebActivity.newInstance(getActivity(), WebUrlManager.getHomepageGoodWorkInfo(id));
        }
    }

}
