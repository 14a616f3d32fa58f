/*
 * Runs the search screen. It reads type, path and from (default "1") from the intent, shows a home
 * fragment in fl_content, and routes each submitted query by type. Type 0 swaps in a result
 * fragment inside this activity. Type 1 opens the task book search for a result. Types 2 to 4 hand
 * off to a web result activity and close. Type 5 shows the company read-books fragment.
 * currentFragment tracks what fl_content shows so each swap can hide or remove it, and
 * oldSearchContent lets a repeat submit of the same text be skipped. Model results arrive in
 * onSuccess and fill the history, hot and paged result lists. The activity registers on the event
 * bus in inCreate and unregisters in inDestroy.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.SearchBean;
import com.lornebex.ixdalio.teacher.data.behavior.BookInfoBehaviorBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.data.behavior.SearchBehaviorBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel;
import com.lornebex.ixdalio.teacher.net.response.HotBooksResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.ixdalio.teacher.presenter.activity.task.SearchTaskBookActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.fragment.search.SearchComReadBooksFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.search.SearchHomeFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.search.SearchResultFragment;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.SearchView;

public class SearchActivity extends ActivityPresenter<SearchModel, SearchView> {
    /**
     * Chooses how search routes a query; it is also passed to the hint, notice and history calls.
     */
    private int type;
    private String path;
    private String from;
    /**
     * Read only by the behavior log written in onSuccess.
     */
    public String mSearchStr;
    /**
     * Whichever fragment fl_content currently shows. Swaps hide it, and searchContent also removes
     * it when it is a result fragment.
     */
    private Fragment currentFragment;
    private SearchHomeFragment searchHomeFragment;
    /**
     * Last text passed to search, compared by isSameAsLastSearch.
     */
    private String oldSearchContent;

    @Override
    public Class<SearchView> getRootViewClass() {
        return SearchView.class;
    }

    @Override
    public Class<SearchModel> getRootModelClass() {
        return SearchModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        type = getIntent().getIntExtra("type", 0);
        path = getIntent().getStringExtra("path");
        from = getIntent().getStringExtra("from");
        // A missing or empty from becomes "1". A from of "2" later makes book info open with book
        // type "2".
        if(TextUtils.isEmpty(from)){
            from = "1";
        }
        // Called by the home fragment. It hides the keyboard and sets the keyword into the input
        // for every type. Type 0 additionally saves history, and type 5 also runs search directly.
        // Types 1 to 4 only get the keyword set.
        searchHomeFragment = SearchHomeFragment.newInstance(type,from,new SearchCallback() {
            @Override
            public void search(int type, String content) {
                hintKeyBorader();
                if(type==0) {
                    getModelRef().saveHistory(content, type);
                }else if(type==5){
                    SearchActivity.this.search(type,from,content);
                }
                getViewRef().setKeyWords(content);
            }
        });
        // The home fragment is added and made current before any listener can swap fragments, so
        // later transactions start from a known currentFragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fl_content, searchHomeFragment);
        fragmentTransaction.show(searchHomeFragment);
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = searchHomeFragment;
        getViewRef().initSearchEtHint(type);
        // Load-more and pull-to-refresh both drive the paged result list, through loadMore and
        // refresh respectively.
        getViewRef().getRefreshLayout().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                SearchActivity.this.loadMore();
            }
        });
        getViewRef().getRefreshLayout().setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getViewRef().getSearchResultAdapter().refreshData();
                SearchActivity.this.refresh();
            }
        });
        // Returns false for any action other than search, so default handling continues. On
        // search, empty input shows the type's notice and consumes the event. History is saved
        // even for a repeat, and a repeat of the last searched text returns without searching. The
        // function log here is written before the empty check.
        getViewRef().getDeleteEditText().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }else{
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1029"));

                final String content = getViewRef().getSearchInputStr();
                if(TextUtils.isEmpty(content)){
                    UICToast.instance().showNormalToast(getViewRef().getNoticeMsg(type));
                    return true;
                }
                getModelRef().saveHistory(content, type);
                if(isSameAsLastSearch(content)) return true;
                search(type,from,content);
            }
            // Reached after a search is dispatched, so the action is also left to default
            // handling.
            return false;
        });
        bindSingleTimeClickListener(R.id.iv_title_back, R.id.tv_title_search);
        // Opens book info with book type "2" when from is "2" and "1" otherwise; for example, the
        // default from "1" gives "1". A book shelf refresh is then posted.
        getViewRef().getSearchResultAdapter().addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                String bookInfoId = getViewRef().getSearchResultAdapter().getItem(position).getBookInfoId();
                LogWriter.writeLog("BEH-", BookInfoBehaviorBean.getJsonSerial(from,bookInfoId));
                String bookType = from.equals("2")?"2":"1";
                BookInfoActivity.goBookInfo(SearchActivity.this, bookType,bookInfoId);
                EventBusManger.refreshBookShelf();
            }
        });
        // Live search is used only for type 0. Each edit that leaves text builds a new result
        // fragment, and clearing the text brings the home fragment back as current.
        if(type==0) {
            getViewRef().getDeleteEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    String content = getViewRef().getSearchInputStr();
                    DLog.e("onTextChanged " + TextUtils.isEmpty(content));
                    if (TextUtils.isEmpty(content)) {
                        FragmentTransaction fragmentTransaction = SearchActivity.this.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.hide(SearchActivity.this.currentFragment);
                        fragmentTransaction.remove(SearchActivity.this.currentFragment);
                        fragmentTransaction.show(searchHomeFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        currentFragment = searchHomeFragment;
                    } else {
                        SearchActivity.this.searchContent(SearchActivity.this.from, content);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
        }
    }

    /**
     * Every call creates a fresh SearchResultFragment for the content. The previous fragment is
     * hidden, and it is removed only if it is a result fragment, so the home fragment stays
     * attached for a later return. For example, typing "a" then "b" creates a fragment for "a",
     * then replaces it with one for "ab".
     */
    private void searchContent(String from, String content) {
        DLog.e("searchContent from="+from+",content="+content);
        FragmentTransaction fragmentTransaction = SearchActivity.this.getSupportFragmentManager().beginTransaction();
        Fragment searchNewResultFragment = SearchResultFragment.newInstance(content,from);
        fragmentTransaction.add(R.id.fl_content,searchNewResultFragment);
        fragmentTransaction.hide(currentFragment);
        if(currentFragment instanceof SearchResultFragment) {
            fragmentTransaction.remove(currentFragment);
        }
        fragmentTransaction.show(searchNewResultFragment);
        fragmentTransaction.commitAllowingStateLoss();
        currentFragment = searchNewResultFragment;
    }

    private void search(int type,String from,String content) {
        // Recorded before dispatch, so a repeat of this text is skipped by isSameAsLastSearch;
        // type 1 clears it so the task book search can be opened again.
        oldSearchContent = content;
        DLog.e("search type="+type+",from="+from+",content="+content);
        Intent intent = new Intent();
        // Type values other than 0 to 5 do nothing beyond recording the text.
        switch (type) {
            case 0: {
                searchContent(from, content);
                hintKeyBorader();
            }
            break;
            case 1: {
                intent.setClass(getContext(), SearchTaskBookActivity.class);
                intent.putExtra("search", content);
                // Request code 0 matches the case handled in onActivityResult.
                startActivityForResult(intent, 0);
                oldSearchContent = null;

            }
            break;
            case 2:
            case 3:
            case 4: {
                intent.setClass(getContext(), SearchResultByWebActivity.class);
                intent.putExtra("search", content);
                intent.putExtra("type", type);
                intent.putExtra("path", path);
                intent.putExtra("from",from);
                startActivity(intent);
                // This screen closes after the handoff, so back from the web result does not
                // return here.
                finish();
            }
            break;
            case 5: {
                // from_company defaults to 0 when absent. Here the previous fragment is only
                // hidden, never removed, and the null check guards the hide.
                int from_company = getIntent().getIntExtra("from_company", 0);
                FragmentTransaction fragmentTransaction = SearchActivity.this.getSupportFragmentManager().beginTransaction();
                Fragment searchHomeFragment = SearchComReadBooksFragment.newInstance(content,from_company);
                fragmentTransaction.add(R.id.fl_content,searchHomeFragment);
                if(currentFragment!=null) {
                    fragmentTransaction.hide(currentFragment);
                }
                fragmentTransaction.show(searchHomeFragment);
                fragmentTransaction.commitAllowingStateLoss();
                currentFragment = searchHomeFragment;
                hintKeyBorader();
            }
            break;
        }
    }

    /**
     * canLoadMore and indexPage come from the latest ResponseSearchBookStore, and the page size is
     * fixed at 20. When no more pages exist, the layout is told so and no request is sent.
     */
    private void loadMore() {
        if (canLoadMore) {
            indexPage++;
            getModelRef().getSearchResult(getViewRef().getSearchInputStr(), indexPage, 20);
        } else {
            getViewRef().getRefreshLayout().finishLoadMoreWithNoMoreData();
        }
    }

    private boolean canLoadMore = false;
    private int indexPage = 1;

    /**
     * Restarts at page 1 with the current input text; onSuccess then sees indexPage 1 and passes
     * false as the first argument to notifySearchResultList.
     */
    private void refresh() {
        indexPage = 1;
        getModelRef().getSearchResult(getViewRef().getSearchInputStr(), indexPage, 20);
    }

    /**
     * Hides the keyboard only when the input method is active and a focused view with a window
     * token exists; otherwise it returns quietly.
     */
    private void hintKeyBorader() {
        InputMethodManager inputManger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!inputManger.isActive() || getCurrentFocus() == null || getCurrentFocus().getWindowToken() == null)
            return;
        inputManger.hideSoftInputFromWindow(getCurrentFocus()
                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Subscribe
    public void onMessageEvent(EventMessage eventMessage) {
        switch (eventMessage.code) {
            case 106:
                Log.e("test", "search ADD_TASK_BOOK");
                finish();
                break;
            case 118:
                Log.e("test", "search ADD_COMPANY_READ_TASK");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the task book launch, is handled. Result codes other than 101 and 1
        // leave this screen open.
        switch (requestCode) {
            case 0: {
                // pass the result of the task book search back to the caller
                if (resultCode == 101) {
                    setResult(101);
                    finish();
                } else if (resultCode == 1) {
                    setResult(1);
                    finish();
                }
            }
            break;
        }
    }

    @Override
    protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof SearchBean) {
            SearchBean bean = (SearchBean) data;
            getViewRef().notifyHistorySearchList(bean.mHistorySearchBean);
        } else if (data instanceof HotBooksResponse) {
            HotBooksResponse response = (HotBooksResponse) data;
            getViewRef().notifyHotSearchList(response.data.list);
        } else if (data instanceof ResponseSearchBookStore) {
            ResponseSearchBookStore response = (ResponseSearchBookStore) data;
            canLoadMore = !response.data.paging.isLastPage;
            indexPage = response.data.paging.indexPage;
            LogWriter.writeLog("BEH-", SearchBehaviorBean.getJsonSerial(from,mSearchStr));

            getViewRef().notifySearchResultList(indexPage != 1, canLoadMore, response);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_title_search:
                final String content = getViewRef().getSearchInputStr();
                if(TextUtils.isEmpty(content)){
                    UICToast.instance().showNormalToast(getViewRef().getNoticeMsg(type));
                    return;
                }
                getModelRef().saveHistory(content, type);
                if(isSameAsLastSearch(content)) return;
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1029"));
                search(type,from, content);
                break;

            default:
                break;
        }
    }

    /**
     * Callers reject empty input first, so content is never empty here. A null oldSearchContent,
     * which is the state at start and after a type 1 search, therefore never matches.
     */
    private boolean isSameAsLastSearch(String content){
        if(TextUtils.equals(content,oldSearchContent)){
            return true;
        }
        return false;
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        getViewRef().throwError(e);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    /**
     * Implemented in inCreate and given to SearchHomeFragment. type is the search type passed
     * back, and s is the keyword.
     */
    public interface SearchCallback {
        void search(int type, String s);
    }
}
