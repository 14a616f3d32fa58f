/*
 * Keeps the user's bookshelf in step between the server and the LitePal database and reports
 * outcomes through BaseModel's notifySuccess and notifyError. getNetBookShelfList downloads the
 * whole shelf with its reading progress, digests, marks, notes and max usn and stores them.
 * Whether or not that request works, it then runs a SyncFBReaderUtil pass whose callback calls
 * getLocalBookShelfList to emit the cached books. The isTimeout flag links that chain: the network
 * callbacks set it, and the local read uses it to turn a failed fetch into a TimeoutException.
 * delShelfBooks removes books on the server and then their rows and downloaded files, reporting
 * code 1 once the server call ends; getReadingTime caches the reading times figure and always
 * reports code 2.
 */
package com.lornebex.ixdalio.teacher.model.fragment;

import com.app.base.util.file.FileUtils;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfListBean;
import com.lornebex.ixdalio.teacher.data.db.DBLocalUsn;
import com.lornebex.ixdalio.teacher.data.db.DBReadingTimes;
import com.lornebex.ixdalio.teacher.data.db.DBUtils;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestDelBookShelf;
import com.lornebex.ixdalio.teacher.net.request.ShelfBooksRequest;
import com.lornebex.ixdalio.teacher.net.response.ReadingTimeResponse;
import com.lornebex.ixdalio.teacher.net.response.ShelfBooksResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.player.audio.AudioUtil;
import com.lornebex.ixdalio.teacher.presenter.service.SyncFBReaderUtil;
import com.lornebex.ixdalio.teacher.util.CheckBookExistUtil;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.io.File;
import java.net.ConnectException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.zenvovel.util.FBLog;
import org.litepal.LitePal;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookSelfModel extends BaseModel {
    /**
     * Filled by the Dagger inject call in the constructor; the server calls here and the
     * SyncFBReaderUtil pass both depend on it being set.
     */
    @Inject
    protected DataManager manager;

    //记录是否请求超时
    private boolean isTimeout;

    public BookSelfModel() {
        // Injection happens at construction so manager is set before any request method can run;
        // without it those calls would hit a null field.
        DaggerModelComponent.create().inject(this);
    }

    /**
     * 删除书籍
     *
     * @param map
     */
    public void delShelfBooks(HashMap<String, Boolean> map) {
        // When the network filter reports a block, nothing is sent or deleted and listeners get a
        // ConnectException instead.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new ConnectException());
            return;
        }
        //获取删除的 图书id 集合
        String bookids = getSelectedBookIds(map);
        // The server delete comes first; local rows and files are removed only in doOnNext, after
        // a response arrives, so a failed request leaves the local shelf untouched. Because
        // doOnNext sits after observeOn, that local work runs on the main thread.
        manager.updateDelBookShelfList(new RequestDelBookShelf(bookids))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(responseBody -> {
                    // After this loop the bookshelf usn grows by map.size(), which counts entries
                    // mapped to false too: a map of three entries with two set to true adds 3.
                    for (String key : map.keySet()) {
                        // Only keys mapped to true are removed; each value is unboxed here, so it
                        // must be non-null.
                        if (map.get(key)) {
                            List<BookShelfBean> list = LitePal.where("createUserId = ? and basicBookId = ?", UserConfig.getCurrentUser().getUserId(), key).find(BookShelfBean.class);
                            for (int i = 0; i < list.size(); i++) {
                                // The file name is derived from the shelf row, so each file is
                                // deleted before the rows that describe it.
                                String bookPath = PathConfig.DOWNLOAD_PATH + CheckBookExistUtil.getBookFileName(list.get(i));
                                FileUtils.deleteFile(new File(bookPath));
                            }
                            LitePal.deleteAll(BookShelfBean.class, "createUserId = ? and basicBookId = ?", UserConfig.getCurrentUser().getUserId(), key);

                            // If the removed book is the one whose audio info is loaded, its
                            // bookshelf flag is cleared so the player state matches the shelf.
                            if (AudioUtil.audioInfo != null && AudioUtil.audioInfo.data != null && AudioUtil.audioInfo.data.audioListenId.equals(key)) {
                                AudioUtil.audioInfo.data.bookshelf = false;
                            }
                        }
                    }
                    //增加bookshelfUsn
                    UserConfig.getMaxUsn().updateBookshelfUsnAdd(map.size());
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On failure both notifications fire, the error first and then success
                        // code 1, so a listener waiting on code 1 still finishes.
                        notifyError(e);
                        notifySuccess(1);
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                        // Code 1 tags the delete result, apart from code 2 used by getReadingTime.
                        notifySuccess(1);
                    }
                });
    }

    public void getNetBookShelfList() {
        // Captured once so the saved data, the FBReader sync and the local read all key on the
        // same user id.
        final String userId = UserConfig.getCurrentUser().userId;
        manager.getAllShelfBooks(new ShelfBooksRequest(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    // Nothing is saved unless response, data and domain are all present; a
                    // response without them still reaches onNext and the sync.
                    if (response != null && response.data != null && response.data.domain != null) {
                        ShelfBooksResponse.DOMAIN domain = response.data.domain;
                        DBUtils.saveProgress(domain.bookReadProgressList);
                        DBUtils.savePdfProgress(domain.pdfReadProgressList);
                        DBUtils.saveDigests(domain.bookDigestList);
                        DBUtils.saveMarks(domain.bookMarkList);
                        DBUtils.saveNotes(domain.bookNoteList);
                        DBUtils.saveBooks(domain.myBookList);
                        DBUtils.saveMaxUsn(domain.maxUsnInfoEvent, userId);
                    }
                }).subscribe(new BaseSubscriber<ShelfBooksResponse>() {
            @Override
            public void onNext(ShelfBooksResponse bookShelfBeanList) {
                // Cleared on success so an earlier failure does not turn this load into a
                // TimeoutException.
                isTimeout = false;
                // Local data is pushed to FBReader only after a successful fetch; the failure path
                // skips this step but still runs the sync pass.
                DBUtils.syncDataToFBReader(userId);
                syncLocalData(userId);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // Any error sets the flag, not only a timeout, so the later local read reports a
                // TimeoutException for every failed fetch.
                isTimeout = true;
                syncLocalData(userId);
            }
        });
    }

    private void syncLocalData(String userId) {
        SyncFBReaderUtil syncFBReaderUtil = new SyncFBReaderUtil(manager);
        // The callback is registered before execute, so it is in place before the sync pass
        // starts.
        syncFBReaderUtil.setCallback(() -> {
            getLocalBookShelfList(userId);
        });
        syncFBReaderUtil.execute();
    }

    /**
     * 从数据库中获取数据（首次缓存到数据库）
     */
    public void getLocalBookShelfList(String userId) {
        FBLog.d("test", "[getLocalBookShelfList]");
        //网络请求到的结果存入的数据库
        //获取当前的maxusn
        DBLocalUsn maxUsn = LitePal.where("userId=?", userId).findFirst(DBLocalUsn.class);
        UserConfig.setMaxUsn(maxUsn);
        //获取数据库的数据
        Observable.create((Subscriber<? super BookShelfListBean> subscriber) -> {
            // Only this user's rows with status 1 are read, highest orderno first.
            List<BookShelfBean> dbBooks = LitePal.where("createUserId = ? and status = 1", userId).order("orderno desc").find(BookShelfBean.class);
            BookShelfListBean shelfListBean = new BookShelfListBean(dbBooks);
            subscriber.onNext(shelfListBean);
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BookShelfListBean>() {
                    @Override
                    public void onNext(BookShelfListBean bookList) {
                        if (bookList.list != null) {
                            // After a failed network fetch the cached list is withheld and a
                            // TimeoutException is sent instead.
                            if (isTimeout) {
                                notifyError(new TimeoutException());
                                return;
                            }
                            notifySuccess(bookList);
                        } else {
                            // A null list is reported as a ConnectException rather than as an
                            // empty shelf.
                            notifyError(new ConnectException("网络连接异常"));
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
     * s字符串是否为空
     *
     * @param s
     * @return 空：true 非空：false
     */
    public static boolean isEmpty(String s) {
        // Null, empty and whitespace-only strings count as empty: "  " gives true, " a " gives
        // false.
        if (s == null) {
            return true;
        }
        if (s.trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Joins the keys mapped to true with commas in HashMap iteration order; a null map or no
     * selection gives "". For {a=true, b=false, c=true} the builder holds "a,c," and the trailing
     * comma is cut, giving "a,c" (the order may vary).
     */
    private String getSelectedBookIds(HashMap<String, Boolean> map) {
        if (map == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String id : map.keySet()) {
            if (map.get(id)) {
                builder.append(id);
                builder.append(",");
            }
        }
        String str = builder.toString();
        if (str.endsWith(",")) {
            str = str.substring(0, str.lastIndexOf(","));
        }
        return str;
    }

    //获取练声时长信息
    public void getReadingTime() {
        // When the network filter blocks, code 2 is sent at once with nothing cached, so the
        // caller carries on as after a request.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifySuccess(2);
            return;
        }
        manager.getReadingTime()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(response -> {
                    if (response != null && response.data != null) {
                        // saveOrUpdate with the userid condition keeps one row per user, replacing
                        // the stored times instead of adding rows.
                        DBReadingTimes dbReadingTimes = new DBReadingTimes(UserConfig.getCurrentUser().getUserId(), response.data.times);
                        dbReadingTimes.saveOrUpdate("userid = ?", UserConfig.getCurrentUser().getUserId());
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ReadingTimeResponse>() {
                    @Override
                    public void onNext(ReadingTimeResponse readingTimeResponse) {
                        notifySuccess(2);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Errors also end in code 2, so this method never calls notifyError.
                        notifySuccess(2);
                    }
                });
    }

}
