/*
 * Drives the search landing screen: the saved search history for one search type and, for type 0
 * only, a list of hot books. History taps hand the stored text back through the callback given to
 * newInstance, hot-book taps open the book info screen, and the clear button hides the history and
 * asks the model to delete it for the type. Content is reloaded when the view is created and each
 * time the fragment is unhidden. The model answers with a SearchBean or a HotBooksResponse, and
 * onSuccess updates whichever section matches.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment.search;

import android.os.Bundle;
import android.view.View;

import com.app.base.util.ListUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.SearchBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.FragmentPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel;
import com.lornebex.ixdalio.teacher.net.response.HotBooksResponse;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.view.fragment.search.SearchHomeView;

/**
 * 描述:搜索
 */

public class SearchHomeFragment extends FragmentPresenter<SearchModel, SearchHomeView> {
    /**
     * Search type from the "TYPE" argument; it selects which history the model loads and clears,
     * and the value 0 also turns on the hot-book request.
     */
    private int type;

    /**
     * Held only on the instance, not in the arguments; history taps do nothing while it is null.
     */
    private SearchActivity.SearchCallback searchCallback;
    /**
     * Caller tag from the "FROM" argument; the value "2" is forwarded to the book info screen and
     * any other value becomes "1".
     */
    private String from;

    public static SearchHomeFragment newInstance(int type, String from, SearchActivity.SearchCallback searchCallback) {
        SearchHomeFragment fragment = new SearchHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        bundle.putString("FROM", from);
        fragment.setArguments(bundle);
        // The callback is set on the instance rather than put into the Bundle.
        fragment.setSearchCallback(searchCallback);
        return fragment;
    }

    @Override
    public Class<SearchHomeView> getRootViewClass() {
        return SearchHomeView.class;
    }

    @Override
    public Class<SearchModel> getRootModelClass() {
        return SearchModel.class;
    }

    @Override
    public void inViewCreated(View view, Bundle b) {
        // Without arguments no listeners are attached and nothing is loaded; the state view shows
        // an error built from a NullPointerException.
        if (getArguments() != null) {
            type = getArguments().getInt("TYPE");
            from = getArguments().getString("FROM");
            getViewRef().getHistorySearchAdapter().addOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(BaseViewHolder holder, int position) {
                    String historyContent = getViewRef().getHistorySearchAdapter().getItem(position).getContent();
                    if (searchCallback != null) {
                        searchCallback.search(type, historyContent);
                    }
                }
            });
            getViewRef().getHotSearchAdapter().addOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onClick(BaseViewHolder holder, int position) {
                    String bookId = getViewRef().getHotSearchAdapter().getItem(position).id;
                    String fromWhere = "1";
                    // equals is called on from, so a non-null "FROM" string is expected; e.g. "2"
                    // gives fromWhere "2", while "0" or "1" leaves it at "1".
                    if (from.equals("2")) {
                        fromWhere = "2";
                    }
                    BookInfoActivity.goBookInfo(getActivity(), fromWhere, bookId);
                }
            });
            // Routes taps on the clear-history view to onClick below.
            bindClickListener(new int[]{R.id.tv_clear_history});
            refreshContent();
        } else {
            getViewRef().getStateView().showLayoutByException(new NullPointerException("参数错误"));
        }
    }

    public void setSearchCallback(SearchActivity.SearchCallback searchCallback) {
        this.searchCallback = searchCallback;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //刷新历史记录和热搜数据
            refreshContent();
        }
    }

    private void refreshContent() {
        // History is requested for every type, each time this runs.
        getModelRef().getSearchList(type);
        if (type == 0) {
            // Hot books are requested only for type 0; for other types the hot section is left as
            // it was.
            getModelRef().getHotBooks(1, 9);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        getViewRef().getStateView().showLayoutByException(throwable);
    }

    @Override
    public <T> void onSuccess(T t) {
        if (t instanceof SearchBean) {
            SearchBean historySearchBean = (SearchBean) t;
            // Visibility follows whether the history is empty, and the adapter is cleared before
            // any setData, so an empty history leaves no stale rows.
            getViewRef().controlHistoryLayoutVisible(!ListUtil.isEmpty(historySearchBean.mHistorySearchBean));
            getViewRef().getHistorySearchAdapter().refreshData();
            if (!ListUtil.isEmpty(historySearchBean.mHistorySearchBean)) {
                getViewRef().getHistorySearchAdapter().setData(historySearchBean.mHistorySearchBean);
            }
            getViewRef().getStateView().showDataLayout();
        } else if (t instanceof HotBooksResponse) {
            HotBooksResponse hotBooksResponse = (HotBooksResponse) t;
            // Same pattern as the history: visibility follows emptiness and the adapter is cleared
            // before new rows are set.
            getViewRef().controlHotLayoutVisible(!ListUtil.isEmpty(hotBooksResponse.data.list));
            getViewRef().getHotSearchAdapter().refreshData();
            if (!ListUtil.isEmpty(hotBooksResponse.data.list)) {
                getViewRef().getHotSearchAdapter().setData(hotBooksResponse.data.list);
            }
            getViewRef().getStateView().showDataLayout();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_clear_history) {
            // The history section is hidden at once instead of waiting for a reload, while the
            // model clears the stored history for this type.
            getViewRef().controlHistoryLayoutVisible(false);
            getModelRef().clearAllHistoryByType(type);
        }
    }
}
