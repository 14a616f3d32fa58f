/*
 * Pushes locally unsynced reader records to the server in a fixed chain: bookshelf entries,
 * reading progress, bookmarks, notes, then digests. Each stage runs an asynchronous LitePal query
 * for rows with isSync = 0, gives them consecutive USNs that continue from the counter stored in
 * UserConfig, and uploads them through the DataManager. When the server answers, the stage reports
 * the batch size to UserConfig, saves the rows and queries its own table again. A stage that finds
 * no rows hands over to the next one, and the digest stage ends the run by clearing isRunning and
 * firing the Callback. A failed request stops the chain at that stage and also fires the Callback,
 * so setCallback must be called before execute.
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

public class SyncFBReaderUtil extends AsyncTask<String, Void, Boolean> {

    /**
     * Supplies the upload observables for all five stages; it is set once in the constructor.
     */
    private DataManager datamanager;
    /**
     * Each path through the chain ends with one call to this callback: either the digest stage
     * finds nothing left, or a request fails.
     */
    private Callback mCallback;
    /**
     * Public flag, cleared when the digest stage completes or when a progress, mark, note or
     * digest request fails.
     */
    public boolean isRunning = false;

    public SyncFBReaderUtil(DataManager dataManager) {
        this.datamanager = dataManager;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void callback();
    }

    /**
     * Runs on a worker thread but only starts the chain. findAsync returns at once, so true is
     * returned straight away, and all later work happens in LitePal listeners and Rx callbacks.
     * The params are ignored.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        synchronizedBookShelf();
        return true;
    }

    /**
     * Receives the constant true from doInBackground, so it runs before any data has been
     * uploaded; completion is signalled through Callback instead.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
    }


    // Each stage repeats until no unsynced rows are left, then moves on to the next data type.
    private void synchronizedBookShelf() {
        // Rows saved with isSync = 1 after a successful upload drop out of this query, which is
        // what ends the repeat. Rows from a failed upload were only changed in memory, so they
        // stay unsynced in the database and are picked up again on a later run.
        LitePal.where("isSync = 0")
                .findAsync(BookShelfBean.class)
                .listen(new FindMultiCallback<BookShelfBean>() {
                    @Override
                    public void onFinish(List<BookShelfBean> allNoSyncedBookshelfBeans) {
                        FBLog.d("test", "阅读器缓冲区存在" + allNoSyncedBookshelfBeans.size() + "条未同步书架数据");
                        if (allNoSyncedBookshelfBeans.size() > 0) {
                            List<RequestUpdateBookShelf> updateBookShelfList = new ArrayList();
                            // USNs continue from the stored bookshelf counter, using
                            // pre-increment: with a stored 10 and three rows, the requests carry
                            // 11, 12 and 13. Each request also passes the fixed value 1 as its
                            // fifth argument.
                            int usn = UserConfig.getMaxUsn().getMyBookUsn();
                            for (BookShelfBean bean : allNoSyncedBookshelfBeans) {
                                // Only changes the in-memory bean; the change reaches the database
                                // through saveAll in doOnNext, after the server has answered.
                                bean.setIsSync(1);
                                updateBookShelfList.add(new RequestUpdateBookShelf(bean.getBasicBookId(), bean.getCreateUserId(), bean.getMyBookId(), bean.getOrderNo(), 1, ++usn, bean.getOriginBookId()));
                            }

                            // observeOn comes before doOnNext, so the USN report and saveAll run
                            // on the main thread, while subscribeOn makes the request itself run
                            // on an io thread.
                            datamanager.updateBookShelfList(updateBookShelfList)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(responseBody -> {
                                        // Receives the batch size, which is 3 in the example
                                        // above. Both this call and the save happen only after a
                                        // response arrives, so a failed request leaves the stored
                                        // rows and the counter unchanged.
                                        UserConfig.getMaxUsn().updateBookshelfUsnAdd(allNoSyncedBookshelfBeans.size());
                                        LitePal.saveAll(allNoSyncedBookshelfBeans);
                                    })
                                    .subscribe(new BaseSubscriber<ResponseBody>() {
                                        @Override
                                        public void onNext(ResponseBody responseBody) {
                                            Log.e("test", "[updateBookShelfList]");
                                            // Queries the table again to pick up rows that became
                                            // unsynced in the meantime. Once the query returns an
                                            // empty list, control passes to synchronizedProgress.
                                            synchronizedBookShelf();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // Stops the whole run here: progress, marks, notes and
                                            // digests are not attempted until the task is executed
                                            // again.
                                            super.onError(e);
                                            Log.e("test", e.toString());
                                            mCallback.callback();
                                        }
                                    });
                        } else {
                            // Reached only when no bookshelf rows are unsynced, which fixes the
                            // order so that bookshelf entries always go before reading progress.
                            synchronizedProgress();
                        }
                    }
                });
    }

    /**
     * The synchronized lock only covers dispatching the query, because findAsync returns at once;
     * the listener and the upload run after the lock is released. Calling this method directly
     * starts the chain at this stage and skips bookshelf entries.
     */
    public synchronized void synchronizedProgress() {
        FBLog.d("test", "开始检测阅读器缓冲区：检测是否有待更新进度");
        LitePal
                .where("isSync = 0")
                .findAsync(BookReadProgress.class)
                .listen(new FindMultiCallback<BookReadProgress>() {
                    @Override
                    public void onFinish(List<BookReadProgress> allNoSyncedProgressBeans) {
                        FBLog.d("test", "阅读器缓冲区存在" + allNoSyncedProgressBeans.size() + "条未同步阅读进度数据");
                        if (allNoSyncedProgressBeans.size() > 0) {
                            // Here each row stores its own USN, which is incremented before
                            // setUsn: with a stored 5 and two rows, the rows get 6 and 7 and are
                            // then sent as they are.
                            int usn = UserConfig.getMaxUsn().getBookReadProgressUsn();
                            for (BookReadProgress progressBean : allNoSyncedProgressBeans) {
                                progressBean.setIsSync(1);
                                usn++;
                                progressBean.setUsn(usn);
                            }


                            // Uses the same threading and save-after-response order as the
                            // bookshelf stage.
                            datamanager.setBookReadProgress(allNoSyncedProgressBeans)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(usnResponse -> {
                                        // The batch size goes to the progress counter, and saveAll
                                        // then writes the new USNs together with isSync = 1.
                                        UserConfig.getMaxUsn().setBookprogressUSNAdd(allNoSyncedProgressBeans.size());
                                        LitePal.saveAll(allNoSyncedProgressBeans);
                                    })
                                    .subscribe(new BaseSubscriber<UsnResponse>() {
                                        @Override
                                        public void onNext(UsnResponse usnResponse) {
                                            // The rows saved in doOnNext no longer match isSync =
                                            // 0, so this query returns only rows added since the
                                            // upload.
                                            synchronizedProgress();
                                            Log.e("test", "[setBookReadProgress]");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            // A failed progress upload ends the run here;
                                            // bookmarks, notes and digests wait for the next run.
                                            isRunning = false;
                                            mCallback.callback();
                                            Log.e("test", e.toString());
                                        }
                                    });
                        } else {
                            // Reached only when no progress rows remain.
                            synchronizedMark();
                        }
                    }
                });

    }

    /**
     * Bookmark stage. It follows the progress pattern, using the bookmark USN counter,
     * setBookMarks and setBookmarkUSNAdd.
     */
    public synchronized void synchronizedMark() {
        LitePal.where("isSync = 0")
                .findAsync(DBMarkData.class)
                .listen(new FindMultiCallback<DBMarkData>() {
                    @Override
                    public void onFinish(List<DBMarkData> allNoSyncedMark) {
                        if (allNoSyncedMark.size() > 0) {
                            // With a stored bookmark counter of 20 and four marks, the marks are
                            // numbered 21 to 24 and 4 is reported.
                            int usn = UserConfig.getMaxUsn().getBookMarkUsn();
                            for (DBMarkData markData : allNoSyncedMark) {
                                markData.setIsSync(1);
                                usn++;
                                markData.setUsn(usn);
                            }
                            datamanager.setBookMarks(allNoSyncedMark)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(usnResponse -> {
                                        UserConfig.getMaxUsn().setBookmarkUSNAdd(allNoSyncedMark.size());
                                        LitePal.saveAll(allNoSyncedMark);
                                    })
                                    .subscribe(new BaseSubscriber<UsnResponse>() {
                                        @Override
                                        public void onNext(UsnResponse usnResponse) {
                                            // Repeats until no bookmark rows remain unsynced, then
                                            // hands over to synchronizedNote.
                                            synchronizedMark();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            mCallback.callback();
                                            isRunning = false;
                                        }
                                    });
                        } else {
                            synchronizedNote();
                        }
                    }
                });
    }

    /**
     * Note stage. It follows the same pattern, using the note USN counter and setBookNotes.
     */
    public synchronized void synchronizedNote() {
        LitePal.where("isSync = 0")
                .findAsync(DBNoteData.class)
                .listen(new FindMultiCallback<DBNoteData>() {
                    @Override
                    public void onFinish(List<DBNoteData> allNoSyncedNote) {
                        if (allNoSyncedNote.size() > 0) {
                            int usn = UserConfig.getMaxUsn().getBookNoteUsn();
                            for (DBNoteData note : allNoSyncedNote) {
                                note.setIsSync(1);
                                usn++;
                                note.setUsn(usn);
                            }

                            datamanager.setBookNotes(allNoSyncedNote)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(usnResponse -> {
                                        // The batch size goes to the note counter before the notes
                                        // are saved with their new USNs.
                                        UserConfig.getMaxUsn().setBooknoteUSNAdd(allNoSyncedNote.size());
                                        LitePal.saveAll(allNoSyncedNote);
                                    })
                                    .subscribe(new BaseSubscriber<UsnResponse>() {
                                        @Override
                                        public void onNext(UsnResponse usnResponse) {
                                            synchronizedNote();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            super.onError(e);
                                            mCallback.callback();
                                            isRunning = false;
                                        }
                                    });
                        } else {
                            // Reached only when no note rows remain, so digests are always sent
                            // last.
                            synchronizedDiagst();
                        }
                    }
                });

    }

    /**
     * Digest stage, the last in the chain. Its empty branch is the only path that ends a run
     * without an error.
     */
    public synchronized void synchronizedDiagst() {
        LitePal.where("isSync = 0")
                .findAsync(DBDigestData.class)
                .listen(new FindMultiCallback<DBDigestData>() {
                    @Override
                    public void onFinish(List<DBDigestData> allNoSyncedDigest) {
                        if (allNoSyncedDigest.size() > 0) {
                            int usn = UserConfig.getMaxUsn().getBookDigestUsn();
                            for (DBDigestData digest : allNoSyncedDigest) {
                                digest.setIsSync(1);
                                usn++;
                                digest.setUsn(usn);
                            }

                            // Same threading and save-after-response order as the earlier stages,
                            // using the digest counter.
                            datamanager.setDigestMarks(allNoSyncedDigest)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .doOnNext(usnResponse -> {
                                        UserConfig.getMaxUsn().setBookdigestUSNAdd(allNoSyncedDigest.size());
                                        LitePal.saveAll(allNoSyncedDigest);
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
                                            mCallback.callback();
                                        }
                                    });
                        } else {
                            // Normal end of the run: each stage found its table empty when it last
                            // queried it.
                            isRunning = false;
                            mCallback.callback();
                        }
                    }
                });

    }
}
