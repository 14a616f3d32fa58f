/*
 * Backs a book search screen: network searches of the book store and of task books, a hot book
 * list, and a per-user search history stored with LitePal. Results and failures reach listeners
 * through the BaseModel notify methods, and an empty or failed search becomes an EmptyException
 * whose message includes the query. History rows are keyed by user, type and content and ordered
 * by an increasing orderNo; only the five newest per type are read. getSearchResult keeps its
 * subscription in mSuber, so a new search cancels the one before it.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.SearchBean;
import com.lornebex.ixdalio.teacher.data.db.DBSearchHistory;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.HotBooksResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskBookList;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.litepal.LitePal;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchModel extends BaseModel {

    @Inject
    protected DataManager manager;
    /**
     * Subscription of the store search in flight; endSearch unsubscribes it.
     */
    private Subscription mSuber;

    public SearchModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Answers synchronously with the stored history for the type and an empty hot list.
     */
    public void getSearchList(int type) {
        SearchBean searchBean = new SearchBean();
        searchBean.mHistorySearchBean = getHistorySearch(type);
        searchBean.mHotSearchBeans = new ArrayList<>();
        notifySuccess(searchBean);
    }

    public void getSearchResult(final String searchStr, int page, final int pageSize) {
        if(FilterManger.instance().filter(new NetFilter())){
            throwNoNetException();
            return;
        }

        // Cancels the previous search first, so an earlier, slower reply can't overwrite a newer
        // query's result.
        endSearch();
        mSuber = manager.searchBookStore(searchStr,page,pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseSearchBookStore>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                        endSearch();
                    }

                    @Override
                    public void onNext(ResponseSearchBookStore responseTaskBookList) {
                        // A null response, null data, a code other than 200, or a null or empty
                        // list each become the same EmptyException.
                        if (responseTaskBookList == null || responseTaskBookList.data == null || responseTaskBookList.code != 200 || responseTaskBookList.data.list==null || responseTaskBookList.data.list.isEmpty()){
                            notifyError(new EmptyException("未搜到与“"+searchStr+"”相关的书籍！"));
                        }else{
                            notifySuccess(responseTaskBookList);
                        }
                        endSearch();
                    }
                });
    }

    public void endSearch(){
        if (mSuber != null)
            mSuber.unsubscribe();
    }

    public void getHotBooks(int pageOffset, int pageSize) {
        if(FilterManger.instance().filter(new NetFilter())){
            throwNoNetException();
            return;
        }
        manager.getHotBooks(pageOffset,pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<HotBooksResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }

                    @Override
                    public void onNext(HotBooksResponse responseTaskBookList) {
                        // Only a non-empty code-200 response is forwarded; anything else notifies
                        // nothing.
                        if (responseTaskBookList != null && responseTaskBookList.data != null && responseTaskBookList.code == 200 && responseTaskBookList.data.list!=null && !responseTaskBookList.data.list.isEmpty()){
                            notifySuccess(responseTaskBookList);
                        }
                    }
                });
    }

    public void searchTaskBooks(final String searchStr, int pageOffset, int pageSize) {
        if(FilterManger.instance().filter(new NetFilter())){
            throwNoNetException();
            return;
        }
        manager.getTaskBookList("all", searchStr, pageOffset, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnNext(responseTaskBookList -> saveHistory(searchStr,1))
                .subscribe(new BaseSubscriber<ResponseTaskBookList>() {

                    @Override
                    public void onNext(ResponseTaskBookList responseTaskBookList) {
                        if (responseTaskBookList == null || responseTaskBookList.data == null || responseTaskBookList.code != 200 || responseTaskBookList.data.list == null || responseTaskBookList.data.list.isEmpty()){
                            notifyError(new EmptyException("未搜到与“"+searchStr+"”相关的书籍！"));
                        }else{
                            notifySuccess(responseTaskBookList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }


    /**
     * Returns at most five rows for the current user and type, highest orderNo first, so the
     * newest queries lead.
     */
    public List<DBSearchHistory> getHistorySearch(int type) {
        List<DBSearchHistory> history = LitePal.where("userid=? and type=?", UserConfig.getCurrentUser().getUserId(),Integer.toString(type))
                .order("orderNo desc")
                .limit(5)
                .find(DBSearchHistory.class);
        return history;
    }

    /**
     * A new row gets one more than the current highest orderNo. The where clause matches an
     * existing row with the same content, so repeating a query updates that row instead of
     * duplicating it. Example: rows at 1, 2 and 3 plus a repeat of the query at 1 move that query
     * to 4, the top of the list.
     */
    public void saveHistory(String searchStr, int type) {
        String userId = UserConfig.getCurrentUser().getUserId();
        int maxOrderNo = LitePal.where("userid=? and type=?", userId,Integer.toString(type))
                .max(DBSearchHistory.class, "orderNo", int.class);

        new DBSearchHistory(searchStr, maxOrderNo + 1, userId, type)
                .saveOrUpdate("userid=? and content=? and type=?", userId, searchStr, Integer.toString(type));
        notifySuccess("saveHistory");
    }
    public void clearHistory(String searchStr,int type) {
        String userId = UserConfig.getCurrentUser().getUserId();
        List<DBSearchHistory> history = LitePal.where("userid=? and type=?", UserConfig.getCurrentUser().getUserId(),Integer.toString(type))
                .order("orderNo desc")
                .limit(5)
                .find(DBSearchHistory.class);
        // With five or more rows, minNo is the fifth-newest orderNo; with fewer it stays 0.
        // Example: orderNos 3 to 9 give minNo 5, so rows 3 and 4 are deleted. No notification is
        // sent.
        int minNo = 0;
        if(history != null && history.size() == 5){
            minNo = history.get(4).getOrderNo();
        }

        // Delete the given entry and everything older than the five most recent
        LitePal.deleteAll(DBSearchHistory.class, "userid=? and type=? and (content=? or orderNo<? )", userId,Integer.toString(type), searchStr, minNo+"");
    }

    /**
     * Removes every history row of this type for the current user, then notifies
     * clearAllHistoryByType.
     */
    public void clearAllHistoryByType(int type){
        LitePal.deleteAll(DBSearchHistory.class, "userid=? and type=?", UserConfig.getCurrentUser().getUserId(),Integer.toString(type));
        notifySuccess("clearAllHistoryByType");
    }
}
