/*
 * Shows a paged list of reading plans, five per request, with pull-to-refresh, load-more and
 * per-row actions. refresh and loadMore drive indexPage and ask the model for a page, and
 * onSuccess handles each reply by its type: a list page, a stop-status change, a delete result or
 * the header content. The first list load, the header content request and the EventBus
 * registration all start in inCreate, and the registration is dropped in onDestroy. Row buttons
 * open the edit, checkpoint and report screens, confirm deletes, or flip a plan's stop status, and
 * each of these either reloads from page 1 or patches one row.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.base.view.UICDialog;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanTopBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemChildClickListener;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadPlanTop;
import com.lornebex.ixdalio.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.ixdalio.teacher.net.response.StringResponse;
import com.lornebex.ixdalio.teacher.presenter.activity.common.ImageLoaderActivity;
import com.lornebex.ixdalio.teacher.util.record.MobLogBean;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.AccompanyReadListView;

/**
 * 陪读计划列表页面
 */
public class CompanyReadListActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadListView> {
    /**
     * One-based number of the page last requested; refresh sets it back to 1 and loadMore raises
     * it before asking for the next page.
     */
    private int indexPage = 1;
    /**
     * Page size sent with every list request.
     */
    private int COUNT = 5;
    /**
     * Set from the paging info of the last non-empty page, and cleared when a later page comes
     * back empty; while false, loadMore sends no request.
     */
    private boolean canLoadMore = false;
    /**
     * Header content from the model; it stays null until that reply arrives, and the
     * plan-description click needs its url.
     */
    private AccompanyReadPlanTopBean mAccompanyReadPlanTopBean;

    /**
     * Opens the list with no extras; the activity loads all its data itself.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, CompanyReadListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyReadListView> getRootViewClass() {
        return AccompanyReadListView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registered here so onMessageEvent gets posts; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // Clicks on these three ids reach onClick below.
        bindSingleTimeClickListener(new int[]{R.id.iv_common_title_back, R.id.ll_to_submit_btn, R.id.ll_to_plan_description});
        // Retry shows the loading layout again and reloads from page 1.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                getViewRef().getStateView().showLoadingLayout();
                refresh();
            }
        });
        //下拉刷新
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refresh();
            }
        });
        //上拉加载
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        getViewRef().getAdapter().addOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onChildClick(BaseViewHolder holder, int position, View view) {
                DLog.e("addOnItemChildClickListener");
                // The row bean is read from the adapter at the clicked position, and every branch
                // below uses it.
                AccompanyReadPlanBean item = getViewRef().getAdapter().getItem(position);
                switch (view.getId()) {
                    case R.id.tv_edit_1:
                    case R.id.tv_edit_2:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3406"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3406"));
                        CompanyReadEditActivity.newInstance(CompanyReadListActivity.this,item,0);

                        break;
                    case R.id.tv_delete_1:
                    case R.id.tv_delete_2:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3407"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3407"));
                        deleteDialog(item,position);

                        break;
                    case R.id.tv_control_2:
                        // The analytics event is logged only when the plan's current stopStatus is
                        // 1, but the request below is sent either way.
                        if (1 == item.stopStatus) {
                            LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3408"));
                            MobRecord.getInstance().onEventApp(new MobLogBean("3408"));
                        }

                        getViewRef().getStateView().showLoadingLayout();
                        RequestControlAccompanyRead request = new RequestControlAccompanyRead();
                        request.id = item.id;
                        // Any status other than 1 becomes 1, and 1 becomes 0; for example,
                        // stopStatus 0 sends 1. The row position goes along, and onSuccess later
                        // updates the row at result.position.
                        request.stopStatus = 1 == item.stopStatus ? 0 : 1;
                        getModelRef().putAccompanyReadStatus(request,position);

                        break;
                    case R.id.tv_data_2:
                    case R.id.tv_data_3:
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3409"));
                        MobRecord.getInstance().onEventApp(new MobLogBean("3409"));
                        CompanyReadCheckPointListActivity.newInstance(CompanyReadListActivity.this,item);
                        break;
                    case R.id.tv_report_3:
                        MobRecord.getInstance().onEventApp(new MobLogBean("3423"));
                        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3423"));
                        BookReportActivity.newInstance(CompanyReadListActivity.this, item.bookName,item.id,item.className);
                        break;
                }
            }
        });
        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                DLog.e("addOnItemClickListener");
                MobRecord.getInstance().onEvent("3421");
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3421"));
                AccompanyReadPlanBean item = getViewRef().getAdapter().getItem(position);
                CompanyReadPreviewActivity.newInstance(getContext(),item);
            }

        });

        // Header content is requested separately from the list; its reply arrives in onSuccess as
        // ResponseAccompanyReadPlanTop.
        getModelRef().getCompanyReadPlanContent();

        //刷新列表
        getViewRef().getStateView().showLoadingLayout();
        refresh();

    }

    /**
     * Builds a confirm dialog with the buttons "确定" and "取消". Only index 0 (确定) shows loading and
     * starts the delete, with the row position; index 1 does nothing. A reply flagged
     * DELETE_SUCCESS then reloads the whole list.
     */
    private void deleteDialog(AccompanyReadPlanBean lBean, int position) {
        UICDialog.Builder builder = new UICDialog.Builder(this);
        builder.setMessage("确定要删除该伴读计划吗？")
                .setButtons(new String[]{"确定", "取消"})
                .setClickListener((dialog, which) -> {
                    switch (which) {
                        case 0:
                            getViewRef().getStateView().showLoadingLayout();
                            getModelRef().deleteAccompanyRead(lBean.id,position);
                            break;
                    }
                }).create();
    }

    /**
     * Resets the no-more-data state, so a footer closed earlier can load again after a refresh.
     */
    private void refresh() {
        indexPage = 1;
        getViewRef().getRefreshLayout().resetNoMoreData();
        getModelRef().getAccompanyReadList(indexPage, COUNT);
    }

    /**
     * When the last page has already been reached, the footer closes at once and no request is
     * sent.
     */
    private void loadMore() {
        if (canLoadMore) {
            ++indexPage;
            getModelRef().getAccompanyReadList(indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * After the base handling, both state views go back to their data layout, so no loading layout
     * is left on screen after a failure.
     */
    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        getViewRef().getStateViewList().showDataLayout();
        getViewRef().getStateView().showDataLayout();
    }

    /**
     * Only code 115 reloads the list; every other code is ignored.
     */
    @Subscribe
    public void onMessageEvent(EventMessage message) {
        switch (message.code) {
            case 115:
                refresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
    }

    /**
     * Replies are told apart by their runtime type; a type not named here is ignored.
     */
    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponseAccompanyReadList) {
            ResponseAccompanyReadList response = (ResponseAccompanyReadList) data;
            if (response.data.list != null) {
                // An empty first page finishes the refresh header and shows the empty layout for
                // the list; an empty later page only closes the footer with no more data.
                if (response.data.list.size() == 0) {
                    getViewRef().getRefreshLayout().finishRefresh();
                    getViewRef().getStateView().showDataLayout();
                    if (indexPage > 1) {
                        canLoadMore = false;
                        getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                    } else {
                        getViewRef().getStateViewList().showLayoutByException(new EmptyException());
                    }
                    return;
                }
                Log.e("test", "" + response.data.paging.toString());
                getViewRef().getRefreshLayout().finishRefresh();
                // The adapter's refreshData runs only for a page the server marks as first, before
                // that page's list is set.
                if (response.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(response.data.list);
                // For example, page 2 of 3 is not the last page, so canLoadMore is true and the
                // footer just finishes; page 3 gives false and closes the footer with no more
                // data.
                canLoadMore = !response.data.paging.isLastPage;
                Log.e("test", "canLoadMore-" + canLoadMore);
                if (canLoadMore) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewRef().getStateViewList().showDataLayout();
                getViewRef().getStateView().showDataLayout();
            }
        } else if (data instanceof ResponseChangeComPlanStatus) {
            ResponseChangeComPlanStatus result = (ResponseChangeComPlanStatus) data;
            // Only the toggled row is updated, with its new end time and remaining days, so no
            // reload is needed.
            getViewRef().getAdapter().controlProgressItemStatus(result.position, result.data.endTime, result.data.remainDays);
            getViewRef().getStateView().showDataLayout();
        } else if (data instanceof StringResponse) {
            StringResponse response = (StringResponse) data;
            // Only the DELETE_SUCCESS flag triggers a reload from page 1.
            if ("DELETE_SUCCESS".equals(response.flag)) {
                refresh();
            }
        }else if (data instanceof ResponseAccompanyReadPlanTop) {
            ResponseAccompanyReadPlanTop response = (ResponseAccompanyReadPlanTop) data;
            // Kept so a later plan-description click can read its url.
            mAccompanyReadPlanTopBean = response.data;
            getViewRef().setTopText(mAccompanyReadPlanTopBean);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_common_title_back:
                finish();
                break;
            case R.id.ll_to_submit_btn:
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3410"));
                MobRecord.getInstance().onEventApp(new MobLogBean("3410"));
                // Opens the book list with 0 as its second argument.
                CompanyReadBookListActivity.newInstance(this, 0);
                break;
            case R.id.ll_to_plan_description:
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3405"));
                MobRecord.getInstance().onEventApp(new MobLogBean("3405"));
                // 顶部数据尚未加载时没有介绍地址
                if (mAccompanyReadPlanTopBean != null) {
                    ImageLoaderActivity.newInstance(this, "伴读计划介绍", mAccompanyReadPlanTopBean.url);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
