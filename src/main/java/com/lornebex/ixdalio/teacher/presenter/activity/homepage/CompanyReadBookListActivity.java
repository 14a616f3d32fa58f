/*
 * Lets the user browse books filtered by a grade category and pick one. The book list is paged ten
 * at a time for the current gradeAreaType and reset by refresh(). Tapping a book either opens
 * CompanyReadEditActivity (when launched with FROM_INIT) or posts the book over the event bus for
 * the caller, and in both cases closes this screen. The activity registers on the EventBus in
 * inCreate and unregisters in inDestroy, and it finishes when event code 118 arrives. A
 * ResponseTeachClass result picks the default category from the highest grade the teacher's
 * classes name, then loads that category.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.base.util.ChineseNumberUtil;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadTabBean;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.ixdalio.teacher.net.response.ResponseTeachClass;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.AccompanyReadBookListView;
import com.lornebex.ixdalio.teacher.widget.CompanyReadTabLayout;

/**
 * 班级领读-书库
 */
public class CompanyReadBookListActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadBookListView> {
    /**
     * Entry modes read from the "from" extra. Any value other than FROM_INIT takes the event-bus
     * path when a book is tapped.
     */
    public static final int FROM_INIT = 0;
    public static final int FROM_ADD = 1;

    /**
     * Current book page, set to 1 by refresh and incremented by loadMore.
     */
    private int indexPage = 1;
    private int COUNT = 10;
    /**
     * refresh sets it to true, and each non-empty page overwrites it with !isLastPage.
     */
    private boolean canLoadMore = false;
    private int from = FROM_INIT;

    /**
     * Category sent with every book list request. It is changed by tab clicks, by the tab layout
     * callback and by the ResponseTeachClass handler.
     */
    private int gradeAreaType = 0; //分类类型，默认值

    public static void newInstance(Context context, int from) {
        Intent intent = new Intent(context, CompanyReadBookListActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyReadBookListView> getRootViewClass() {
        return AccompanyReadBookListView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Must stay paired with the unRegister in inDestroy, or events would keep reaching a
        // destroyed activity.
        EventBus.getDefault().register(this);
        from = getIntent().getIntExtra("from", FROM_INIT);
        // Retry on the error or empty layout reloads the current category from page 1.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                refresh();
            }
        });

        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                DLog.e("getRefreshLayout loadMore ");
                loadMore();
            }
        });

        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshly) {
                refresh();
            }
        });

        getViewRef().getAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                AccompanyReadBookBean accompanyBookBean = getViewRef().getAdapter().getItem(position);
                // FROM_INIT opens the plan editor with the chosen book. Any other mode sends the
                // book back through EventBusManger instead.
                if (from == FROM_INIT) {//入口 1
                    CompanyReadEditActivity.newInstance(CompanyReadBookListActivity.this, accompanyBookBean,
                                                        1);
                } else {//入口 2
                    EventBusManger.refreshAccompanyReadBook(accompanyBookBean);
                }
                // The screen closes after either branch.
                finish();
            }
        });

        // A tab click marks that tab selected, takes its gradeAreaType and reloads from page 1.
        getViewRef().getCompanyReadTabAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                getViewRef().getCompanyReadTabAdapter().selectItem(position);
                gradeAreaType = ((CompanyReadTabBean) getViewRef().getCompanyReadTabAdapter().getItem(position)).gradeAreaType;
                refresh();
            }
        });
        // No book page is requested here directly. The first list load comes later, from a
        // ResponseTeachClass response, a tab click, retry or pull-to-refresh.
        getModelRef().getDefaultBookListTab();
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.iv_search});
    }

    /**
     * Does not clear the adapter itself; the old rows are dropped when the returned page reports
     * isFirstPage.
     */
    private void refresh() {
        canLoadMore = true;
        indexPage = 1;
        getModelRef().getAccompanyBookList(gradeAreaType, indexPage, COUNT);
    }

    /**
     * With canLoadMore false the request is skipped and the footer switches to its no-more-data
     * state.
     */
    private void loadMore() {
        DLog.e("loadMore canLoadMore=" + canLoadMore + ", indexPage=" + indexPage);
        if (canLoadMore) {
            indexPage++;
            getModelRef().getAccompanyBookList(gradeAreaType, indexPage, COUNT);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    @Subscribe
    public void onMessageEvent(EventMessage event) {
        // Only code 118 is handled, by closing this screen; any other event code is ignored.
        if (event.code == 118) {
            Log.e("test", "CompanyReadBookListActivity ADD_COMPANY_READ_TASK");
            finish();
        }
    }

    @Override
    protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unRegister(this);
    }

    /**
     * An EmptyException with an empty message is swapped for a new no-argument EmptyException. Any
     * other throwable goes to the state view unchanged.
     */
    @Override
    public void onError(Throwable throwable) {
        if (throwable instanceof EmptyException) {
            EmptyException emptyException = (EmptyException) throwable;
            if (TextUtils.isEmpty(emptyException.getMessage())) {
                emptyException = new EmptyException();
            }
            getViewRef().getStateView().showLayoutByException(emptyException);
        } else {
            getViewRef().getStateView().showLayoutByException(throwable);
        }
    }

    @Override
    public <T> void onSuccess(T model) {
        if (model instanceof ResponseAccompanyBookList) {
            ResponseAccompanyBookList response = (ResponseAccompanyBookList) model;
            // A null or empty list shows the empty layout. The empty case returns before the
            // refresh layout is told to finish.
            if (response.data.list != null) {
                if (response.data.list.size() == 0) {
                    getViewRef().getStateView().showLayoutByException(new EmptyException());
                    return;
                } else if (response.data.paging.isFirstPage) {
                    getViewRef().getAdapter().refreshData();
                }
                getViewRef().getAdapter().setData(response.data.list);
                // Stores and tests in one step. If isLastPage is false, canLoadMore becomes true
                // and the footer simply finishes; if it is true, the footer shows no more data.
                if (canLoadMore = !response.data.paging.isLastPage) {
                    getViewRef().getRefreshLayout().finishLoadMore();
                } else {
                    getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
                }
                getViewRef().getRefreshLayout().finishRefresh();
                getViewRef().getStateView().showDataLayout();
            } else {
                getViewRef().getStateView().showLayoutByException(new EmptyException());
            }
        } else if (model instanceof ResponseTeachClass) {
            ResponseTeachClass responseTeachClass = (ResponseTeachClass) model;
            // Keeps a running maximum of the text before "年级" in each class name, parsed as a
            // Chinese numeral. The maximum is then bucketed: up to 2 maps to 0, 3–4 to 4, 5–6 to
            // 6, 7–9 to 9, and anything above 9 falls back to 0. For example, a highest grade of 3
            // selects category 4.
            int maxGradeAreaType = 0;
            for (TeachClassBean classBean : responseTeachClass.data) {
                String[] strings = classBean.className.split("年级");
                int cNum = Math.max(maxGradeAreaType, ChineseNumberUtil.getIntValueByChineseNumber(strings[0]));
                maxGradeAreaType = Math.max(cNum, maxGradeAreaType);
            }
            //按所教班级的最高年级选择默认分类
            if (maxGradeAreaType <= 2) {
                gradeAreaType = 0;
            } else if (maxGradeAreaType <= 4) {
                gradeAreaType = 4;
            } else if (maxGradeAreaType <= 6) {
                gradeAreaType = 6;
            } else if (maxGradeAreaType <= 9) {
                gradeAreaType = 9;
            } else {
                //超过9年级就使用默认值
                gradeAreaType = 0;
            }
            // Marks the chosen tab in the layout, then loads that category from page 1.
            getViewRef().getCompanyReadTabLayout().initTab(gradeAreaType);
            refresh();
        } else if (model instanceof AccompanyReadModel.ResponseCompanyReadTabs) {
            AccompanyReadModel.ResponseCompanyReadTabs response = (AccompanyReadModel.ResponseCompanyReadTabs) model;
            // A click in the tab layout switches the category, reloads from page 1 and scrolls the
            // list back to the top.
            getViewRef().getCompanyReadTabLayout().addData(response.list, new CompanyReadTabLayout.ClickItemListener() {
                @Override
                public void click(int type) {
                    gradeAreaType = type;
                    refresh();
                    getViewRef().scrollToTop();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.iv_search: {
                // The search screen receives type 5, the string "3" as "from", and this screen's
                // entry mode as "from_company".
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("type", 5);
                intent.putExtra("from", "3");
                intent.putExtra("from_company", from);
                startActivity(intent);
            }
            break;

        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
