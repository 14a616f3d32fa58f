/*
 * AsyncTask that uploads locally stored reader data whose isSync column is 0. doInBackground
 * starts two independent asynchronous flows: a single bookshelf upload, and a chain that runs
 * progress, then bookmarks, then notes, then digests. Each stage in the chain queries LitePal,
 * uploads the batch, and, only after the server replies, marks the rows as synced and saves them.
 * It then calls itself again until its query comes back empty, and only then starts the next
 * stage. The public isRunning flag is only ever cleared here: when the digest stage finds nothing
 * left, or when any chained upload fails.
 */
package com.lornebex.ixdalio.teacher.presenter.service;

import android.os.AsyncTask;
import android.util.Log;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateBookShelf;
import com.lornebex.ixdalio.teacher.net.response.UsnResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.litepal.LitePal;
import org.litepal.crud.callback.FindMultiCallback;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 将阅读器缓存区数据同步到服务器
 */

public class SyncFBReaderTask extends AsyncTask<String, Void, Boolean> {
    /**
     * Supplies the upload Observables used by every stage.
     */
    private DataManager datamanager;
    public SyncFBReaderTask(DataManager datamanager) {
        this.datamanager = datamanager;
    }

    /**
     * Never set to true in this class; it is set false at the end of the chain or on a chained
     * upload error, and the bookshelf flow never touches it.
     */
    public boolean isRunning = false;
    @Override
    protected Boolean doInBackground(String... strings) {
        synchronizedProgress();
        // The bookshelf flow runs alongside the progress chain and runs once, without re-querying.
        synchronizedBookShelf();
        return true;
    }



    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
    }

    /**
     * 同步书架未同步数据
     */
    private void synchronizedBookShelf() {
        // Unsynced bookshelf rows are read off the calling thread; onFinish receives the list,
        // which may be empty.
        LitePal.where("isSync = 0").findAsync(BookShelfBean.class).listen(new FindMultiCallback<BookShelfBean>() {
            @Override
            public void onFinish(List<BookShelfBean> t) {
                FBLog.d("test","阅读器缓冲区存在" + t.size() + "条未同步书架数据");
                if (t.size() > 0){
                    List<RequestUpdateBookShelf> requestUpdateBookShelves =  new ArrayList<>();
                    // Each row gets the next usn after the stored bookshelf maximum: with a stored
                    // value of 40 and 3 rows, they get 41, 42 and 43, and updateBookshelfUsnAdd(3)
                    // is called after the server replies.
                    int usn = UserConfig.getMaxUsn().getMyBookUsn();
                    for(BookShelfBean bookShelfBean:t){
                        // The flag changes only in memory here; rows are saved in doOnNext, so a
                        // failed upload leaves them at 0 in the database for the next run.
                        bookShelfBean.setIsSync(1);
                        requestUpdateBookShelves.add(new RequestUpdateBookShelf(bookShelfBean.getBasicBookId(), bookShelfBean.getCreateUserId(), bookShelfBean.getMyBookId(), bookShelfBean.getOrderNo(), 1, ++usn,bookShelfBean.getOriginBookId()));
                    }
                    // subscribeOn moves the request to the IO scheduler; because doOnNext comes
                    // after observeOn, the usn update and saveAll run on the main thread.
                    datamanager.updateBookShelfList(requestUpdateBookShelves)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .doOnNext(responseBody -> {
                                // This runs only on a server response; on error neither the stored
                                // usn nor the rows change.
                                UserConfig.getMaxUsn().updateBookshelfUsnAdd(t.size());
                                LitePal.saveAll(t);
                            })
                            .subscribe(new BaseSubscriber<ResponseBody>() {
                                @Override
                                public void onNext(ResponseBody responseBody) {
                                    Log.e("test", "[updateBookShelfList]");
                                }
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    Log.e("test", e.toString());
                                }
                            });
                }
            }
        });
    }

    /**
     * 同步进度未同步数据
     * 检查是否有进度未进行该同步服务器
     */
    synchronized public void synchronizedProgress() {
        FBLog.d("test","开始检测阅读器缓冲区：检测是否有待更新进度");
        LitePal.where("isSync = 0").findAsync(BookReadProgress.class).listen(new FindMultiCallback<BookReadProgress>() {
            @Override
            public void onFinish(List<BookReadProgress> t) {
                FBLog.d("test","阅读器缓冲区存在" + t.size() + "条未同步阅读进度数据");
                if (t.size() > 0){
                    FBLog.d("test","[t.size()] " + t.size());

                    // Same numbering as the bookshelf: a stored maximum of 10 with 2 records gives
                    // usn 11 and 12, and each record carries its new usn and isSync 1 in the
                    // upload.
                    int usn = UserConfig.getMaxUsn().getBookReadProgressUsn();
                    FBLog.d("test","usn " + usn);
                    for(BookReadProgress record:t){
                        record.setIsSync(1);
                        usn++;
                        record.setUsn(usn);
                    }

                    datamanager.setBookReadProgress(t)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .doOnNext(usnResponse -> {

                                //更新usn
                                UserConfig.getMaxUsn().setBookprogressUSNAdd(t.size());

                                // Persisting after the response is what removes these records from
                                // the next isSync = 0 query.
                                LitePal.saveAll(t);
                            })
                            .subscribe(new BaseSubscriber<UsnResponse>() {
                                @Override
                                public void onNext(UsnResponse usnResponse) {
                                    // Re-querying picks up records marked unsynced during the
                                    // upload; the chain moves on only when this query returns
                                    // empty.
                                    synchronizedProgress();
                                    Log.e("test", "[setBookReadProgress]");
                                }
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // An error ends the whole chain for this run, so bookmarks,
                                    // notes and digests are not attempted.
                                    isRunning = false;
                                    Log.e("test", e.toString());
                                }
                            });
                }else{
                    // The bookmark stage starts only once no unsynced progress rows remain.
                    synchronizedMark();
                }
            }
        });

    }

    /**
     * 同步书签
     */
    synchronized public void synchronizedMark() {
        // Unlike the progress stage, no usn is assigned here; the rows are sent as stored.
        LitePal.where("isSync = 0").findAsync(DBMarkData.class).listen(new FindMultiCallback<DBMarkData>() {
            @Override
            public void onFinish(List<DBMarkData> t) {
                if (t.size() > 0){
                    datamanager.setBookMarks(t)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .doOnNext(usnResponse -> {
                                // isSync is set only after the server replies, so a failed upload
                                // leaves the bookmarks pending.
                                for(DBMarkData data:t){
                                    data.setIsSync(1);
                                }
                                LitePal.saveAll(t);
                            })
                            .subscribe(new BaseSubscriber<UsnResponse>() {
                                @Override
                                public void onNext(UsnResponse usnResponse) {
                                    // Repeats until no unsynced bookmarks remain, then moves on to
                                    // notes.
                                    synchronizedMark();
                                }
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    // Stops the chain, so notes and digests wait for a later run.
                                    isRunning = false;
                                }
                            });
                }else{
                    synchronizedNote();
                }
            }
        });
    }

    /**
     * 同步笔记
     */
    synchronized public void synchronizedNote() {
        // Same query, upload, save and repeat pattern as the bookmark stage, applied to notes.
        LitePal.where("isSync = 0").findAsync(DBNoteData.class).listen(new FindMultiCallback<DBNoteData>() {
            @Override
            public void onFinish(List<DBNoteData> t) {
                if (t.size() > 0){
                    datamanager.setBookNotes(t)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .doOnNext(usnResponse -> {
                                for(DBNoteData data:t){
                                    data.setIsSync(1);
                                }
                                LitePal.saveAll(t);
                            })
                            .subscribe(new BaseSubscriber<UsnResponse>() {
                                @Override
                                public void onNext(UsnResponse usnResponse) {
                                    synchronizedNote();
                                }
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    isRunning = false;
                                }
                            });
                }else{
                    // Digests are the last stage and run only once no unsynced notes remain.
                    synchronizedDiagst();
                }
            }
        });
    }

    /**
     * 同步划线
     */
    synchronized public void synchronizedDiagst() {
        // Final stage: it repeats until no unsynced digests remain.
        LitePal.where("isSync = 0").findAsync(DBDigestData.class).listen(new FindMultiCallback<DBDigestData>() {
            @Override
            public void onFinish(List<DBDigestData> t) {
                if (t.size() > 0){
                    datamanager.setDigestMarks(t)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .doOnNext(usnResponse -> {
                                for(DBDigestData data:t){
                                    data.setIsSync(1);
                                }
                                LitePal.saveAll(t);
                            })
                            .subscribe(new BaseSubscriber<UsnResponse>() {
                                @Override
                                public void onNext(UsnResponse usnResponse) {
                                    synchronizedDiagst();
                                }
                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    isRunning = false;
                                }
                            });
                }else{
                    // This is the only normal point where the whole progress chain ends and the
                    // flag is cleared.
                    isRunning = false;
                }
            }
        });
    }
}
