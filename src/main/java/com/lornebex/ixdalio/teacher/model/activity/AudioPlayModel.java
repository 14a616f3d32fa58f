/*
 * Fetches an audiobook's chapter list and feeds it to the player, and adds books to the shelf.
 * Each request first passes a network filter and then runs on the io scheduler. A doOnNext step
 * then runs on the main thread and prepares player state before the subscriber reports the
 * response through notifySuccess or notifyError. getAudioInfoById fills AudioUtil's play list and
 * AudioSPUtil's saved ids, while getAudioInfo fills AudioQueue and its current index. Both restore
 * the position saved by AudioProgressTask and register the book ids with it.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;
import android.util.Log;

import com.lornebex.ixdalio.teacher.data.bean.AudioChapterBean;
import com.lornebex.ixdalio.teacher.data.db.DBAudioProgress;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestAddBook;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseAudioInfo;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.player.audio.AudioSPUtil;
import com.lornebex.ixdalio.teacher.player.audio.AudioUtil;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioChapter;
import com.lornebex.ixdalio.teacher.player.audio.data.AudioQueue;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioProgressTask;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AudioPlayModel extends BaseModel {
    /**
     * Set by the Dagger component in the constructor, so it is ready before any request method
     * runs.
     */
    @Inject
    protected DataManager manager;

    public AudioPlayModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Loads the book by id and writes the restored progress into the response before listeners see
     * it, because doOnNext runs ahead of onNext.
     */
    public void getAudioInfoById(final String id) {
        // When the filter reports no network, listeners get an Exception with the message
        // "net_error" and no request is sent.
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // doOnNext sits after observeOn, so the preparation below runs on the main thread and
        // finishes before onNext calls notifySuccess.
        manager.getAudioInfoById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    if (data != null && data.data != null && data.data.listenUrlList != null) {
                        // Saved progress is looked up by book id and listen id. When it is found,
                        // its content id and time replace the server's values, with the time cast
                        // down to int.
                        DBAudioProgress progress = AudioProgressTask.instance().getCurrentProgress(data.data.bookId, data.data.audioListenId);
                        if (progress != null) {
                            data.data.currentContentId = progress.getCurrentContentId();
                            data.data.currentAudioTime = (int) progress.getCurrentAudioTime();
                        }
                        List<AudioChapter> list = new ArrayList<>();
                        List<AudioChapterBean> replaceList = new ArrayList<>();
                        List<AudioChapterBean> srcList = data.data.listenUrlList;
                        for (int i = 0; i < srcList.size(); i++) {
                            AudioChapterBean chapterBean = srcList.get(i);
                            replaceList.add(chapterBean);
                            // A chapter is matched only when saved progress exists. The matching
                            // chapter supplies the current detail text, URL and duration: for a
                            // saved id B over chapters A, B, C, the second chapter's fields are
                            // copied.
                            if (progress != null && !TextUtils.isEmpty(data.data.currentContentId) && data.data.currentContentId.equals(chapterBean.contentId)) {
                                data.data.currentContentsDetail = chapterBean.contentsDetail;
                                data.data.currentAudioListenUrl = chapterBean.audioListenUrl;
                                data.data.audioListenUrlTime = chapterBean.audioListenUrlTime;
                            }
                            // Every chapter becomes a player entry that carries the book's cover,
                            // listen id and book name alongside its own URL, duration, id and
                            // detail.
                            list.add(new AudioChapter(chapterBean.audioListenUrl, chapterBean.audioListenUrlTime, chapterBean.contentId
                                    , chapterBean.contentsDetail, data.data.coverUrl, data.data.audioListenId, data.data.bookName));
                        }
                        // listenUrlList is refilled with the same beans, in the same order in
                        // which they were read.
                        data.data.listenUrlList.clear();
                        data.data.listenUrlList.addAll(replaceList);
                        AudioUtil.setPlayList(list);
                        // With no current content id, playback starts at the first chapter;
                        // otherwise it starts at the saved or server-sent id.
                        if (TextUtils.isEmpty(data.data.currentContentId)) {
                            AudioSPUtil.instance().setPlayID(list.get(0).id);
                        } else {
                            AudioSPUtil.instance().setPlayID(data.data.currentContentId);
                        }
                        // The same pair of ids used for the progress lookup is also registered
                        // with AudioProgressTask.
                        AudioSPUtil.instance().setPlayAudioBookID(data.data.audioListenId);
                        AudioProgressTask.instance().setBookIDs(data.data.audioListenId, data.data.bookId);
                    }
                })
                .subscribe(new BaseSubscriber<ResponseAudioInfo>() {
                    @Override
                    public void onNext(ResponseAudioInfo responseAudioInfo) {
                        super.onNext(responseAudioInfo);
                        notifySuccess(responseAudioInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Failures are logged under the "test" tag before listeners are told.
                        Log.e("test", e.toString() + "");
                        notifyError(e);
                    }
                });
    }

    /**
     * Makes the same request as getAudioInfoById but targets AudioQueue. Matching ignores whether
     * progress was saved, only the detail and URL are copied, and the list is not rewritten.
     */
    public void getAudioInfo(final String id) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.getAudioInfoById(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(data -> {
                    if (data != null && data.data != null && data.data.listenUrlList != null) {
                        DBAudioProgress progress = AudioProgressTask.instance().getCurrentProgress(data.data.bookId, data.data.audioListenId);
                        if (progress != null) {
                            data.data.currentContentId = progress.getCurrentContentId();
                            data.data.currentAudioTime = (int) progress.getCurrentAudioTime();
                        }
                        List<AudioChapter> list = new ArrayList<>();
                        // Stays at the first chapter when no chapter id matches.
                        int index = 0;
                        for (int i = 0, n = data.data.listenUrlList.size(); i < n; i++) {
                            AudioChapterBean chapterBean = data.data.listenUrlList.get(i);
                            list.add(new AudioChapter(chapterBean.audioListenUrl, chapterBean.audioListenUrlTime, chapterBean.contentId
                                    , chapterBean.contentsDetail, data.data.coverUrl, data.data.audioListenId, data.data.bookName));
                            // TextUtils.equals treats two nulls as equal, so a chapter without a
                            // contentId matches when currentContentId is also null. When several
                            // chapters match, the last one wins.
                            if (TextUtils.equals(chapterBean.contentId, data.data.currentContentId)) {
                                data.data.currentContentsDetail = chapterBean.contentsDetail;
                                data.data.currentAudioListenUrl = chapterBean.audioListenUrl;
                                index = i;
                            }
                        }
                        // The queue is set before the index, which points into the new list: with
                        // chapters A, B, C and saved id C, index 2 is selected.
                        AudioQueue.set(list);
                        AudioQueue.setCurrentAudio(index);
                        AudioProgressTask.instance().setBookIDs(data.data.audioListenId, data.data.bookId);
                    }
                })
                .subscribe(new BaseSubscriber<ResponseAudioInfo>() {
                    @Override
                    public void onNext(ResponseAudioInfo audio) {
                        super.onNext(audio);
                        notifySuccess(audio);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test", e.toString() + "");
                        notifyError(e);
                    }
                });
    }

    /**
     * Success is reported as the string "add_book_shelf_success" rather than as the response.
     */
    public void addBookToShelf(RequestAddBook requestAddBook) {
        if (FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // Before listeners hear of success, AudioProgressTask is notified with the request's book
        // id and origin book id.
        manager.addBookToShelf(requestAddBook)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(baseResponse -> AudioProgressTask.instance().notifyProgress(requestAddBook.getBookId(), requestAddBook.getOriginBookId()))
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        super.onNext(baseResponse);
                        notifySuccess("add_book_shelf_success");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test", e.toString() + "");
                        notifyError(e);
                    }
                });
    }

}
