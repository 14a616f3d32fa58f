/*
 * Opens a book, given its basic book id, from a bottom-anchored dialog. The current user's shelf
 * entry is looked up in the local LitePal store or fetched through OpenNetBookTask. If the book
 * file is already under the download directory it is opened at once; otherwise it is downloaded
 * first, with a tips line, a percentage label and a progress bar updated on the UI thread. After
 * download, updateBookShelfBean fills in metadata on an io thread and the book opens on the main
 * thread. createDialog must run first, since it binds every view the later steps write to.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.base.util.file.LocalFileTypeFilter;
import com.othershe.dutil.callback.SimpleDownloadCallback;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.player.audio.AudioService;
import com.lornebex.ixdalio.teacher.util.CheckBookExistUtil;
import com.lornebex.ixdalio.teacher.util.openbook.DownLoadBookUtil;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;
import com.lornebex.ixdalio.teacher.util.openbook.OpenNetBookTask;

import java.io.File;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import top.zibin.luban.EpubInfoResolver;
import top.zibin.luban.bean.EpubBookInfo;

public class OpenNetBookDialog extends AlertDialog {

    private Button btnSubmit;
    Activity activity;
    /**
     * Set by createDialog and cleared by dismiss, so a second createDialog while showing neither
     * inflates a second layout nor starts a second sync.
     */
    private boolean isOpen;
    private TextView tvTips;
    TextView tvProgress;
    ProgressBar progressBar;


    public OpenNetBookDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    public void createDialog(String bookId) {
        if (isOpen) {
            return;
        }
        isOpen = true;
        View layout = LayoutInflater.from(activity).inflate(R.layout.dialog_open_net_book, null);
        // Zero view spacing lets the layout reach the window edges.
        setView(layout, 0, 0, 0, 0);
        setCancelable(true);
        show();

        // Set after show(): the window spans the full width, sits at the bottom and takes its
        // height from the content.
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.WRAP_CONTENT;
        param.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(param);


        setCanceledOnTouchOutside(true);

        tvTips = layout.findViewById(R.id.tv_tips);
        tvProgress = layout.findViewById(R.id.tv_progress);
        progressBar = layout.findViewById(R.id.progress_bar);
        btnSubmit = layout.findViewById(R.id.btn_submit);
        btnSubmit.setOnClickListener(v -> {
            dismiss();
        });

        // Runs only after the four views are bound, because every sync path and download callback
        // writes to them.
        sync(bookId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        isOpen = false;
    }

    /**
     * Matched by substring, so both the plain opening tip and the parse-success tip that ends with
     * the opening text close the dialog 1000 ms later.
     */
    final void setTips(String tips) {
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setText(tips);
        if (tips.contains("打开中")) {
            tvTips.postDelayed(() -> {
                dismiss();
            }, 1000);
        }
    }

    private void sync(String basicBookId) {
        // Keyed by both the current user id and the book id; findFirst gives null when no row
        // matches, which sends the request to OpenNetBookTask.
        BookShelfBean bookShelfBean = LitePal.where("createUserId=? and basicBookId=?",
                UserConfig.getCurrentUser().userId, basicBookId).findFirst(BookShelfBean.class);
        if (bookShelfBean == null) {
            //先同步，然后获取到
            new OpenNetBookTask().openBook(basicBookId, bookShelf -> {
                if (bookShelf == null) {
                    setTips("加载失败");
                } else {
                    bookInfo(bookShelf);
                }
            });
        } else {
            bookInfo(bookShelfBean);
        }
    }

    /**
     * The local path is DOWNLOAD_PATH joined directly to the computed file name; an existing file
     * skips the download entirely.
     */
    private void bookInfo(BookShelfBean bookShelfBean) {
        String fileName = CheckBookExistUtil.getBookFileName(bookShelfBean);
        String bookPath = PathConfig.DOWNLOAD_PATH + fileName;
        if (new File(bookPath).exists()) {
            setTips("打开中...");
            tvProgress.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);

            // Audio playback is stopped before every open, here and in the download path.
            AudioService.stopAudioPlayService(getContext());

            OpenBookUtil.init().openBook(bookShelfBean, bookPath);
        } else {
            downLoadBook(bookShelfBean, fileName);
        }
    }

    private void downLoadBook(BookShelfBean bookShelfBean, String fileName) {
        int type = bookShelfBean.getType();
        if (bookShelfBean.getBookUrl().contains("http")) {
            type = 0;
        }
        DownLoadBookUtil.init().setCallBack(new SimpleDownloadCallback() {
            @Override
            public void onStart(long currentOffset, long totalLength, float progress) {
                // Each callback hops to the UI thread before touching views, since these callbacks
                // may arrive off the UI thread.
                activity.runOnUiThread(() -> {
                    setTips("正在下载...");
                    tvProgress.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    // The label shows the raw float while the bar gets it truncated, e.g. 42.7
                    // shows "42.7%" and fills the bar to 42.
                    tvProgress.setText(progress + "%");
                    progressBar.setProgress((int) progress);
                });
            }

            @Override
            public void onProgress(long currentOffset, long totalLength, float progress) {
                activity.runOnUiThread(() -> {
                    tvProgress.setText(progress + "%");
                    progressBar.setProgress((int) progress);
                });
            }

            @Override
            public void onFinish(File file) {
                activity.runOnUiThread(() -> {
                    setTips("下载成功，解析图书中...");

                    // Metadata parsing may read the whole epub, so it runs on the io scheduler and
                    // its result is handled on the main thread.
                    Observable.create(new Observable.OnSubscribe<BookShelfBean>() {
                        @Override
                        public void call(Subscriber<? super BookShelfBean> subscriber) {
                            BookShelfBean result = updateBookShelfBean(bookShelfBean, file.getPath());
                            subscriber.onNext(result);
                        }
                    }).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseSubscriber<BookShelfBean>() {
                                @Override
                                public void onNext(BookShelfBean result) {
                                    super.onNext(result);
                                    // A null result means the epub metadata could not be read; an
                                    // exception instead reaches onError, and both show the same
                                    // failure tip.
                                    if (result == null) {
                                        setTips("解析图书失败");
                                    } else {
                                        setTips("解析图书成功，打开中...");

                                        AudioService.stopAudioPlayService(getContext());

                                        // updateBookShelfBean returns the same instance it was
                                        // given or null, so opening with bookShelfBean sees the
                                        // filled-in metadata.
                                        OpenBookUtil.init().openBook(bookShelfBean, file.getPath());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    setTips("解析图书失败");
                                }
                            });
                });
            }

            @Override
            public void onError(String error) {
                // Hides the progress widgets so only the error tip remains.
                activity.runOnUiThread(() -> {
                    setTips("下载出错");
                    tvProgress.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                });
            }
        }).startDownLoad(type, PathConfig.DOWNLOAD_PATH, fileName, bookShelfBean.getBookUrl());
    }

    /**
     * 更新书籍信息
     */
    final BookShelfBean updateBookShelfBean(BookShelfBean bookShelfBean, String path) {
        // Epub paths, matched case-insensitively, are left as is when an author is already set;
        // otherwise name, author and publisher come from the resolver, and null info turns the
        // whole result into null. Other files only have the extension trimmed from the name.
        if (path.toLowerCase().endsWith(".epub")) {
            if (!TextUtils.isEmpty(bookShelfBean.getAuthor())) return bookShelfBean;

            EpubBookInfo epubBookInfo = EpubInfoResolver.getInstance().initWithEpubFile(path).startResolver();
            if (epubBookInfo == null) return null;
            bookShelfBean.setBookName(epubBookInfo.getBookName());
            bookShelfBean.setAuthor(epubBookInfo.getAuthor());
            bookShelfBean.setPublisher(epubBookInfo.getPublisher());
            return bookShelfBean;
        } else {
            bookShelfBean.setBookName(formatBookName(bookShelfBean.getBookName()));
            return bookShelfBean;
        }
    }

    private String formatBookName(String name) {
        // If the filter accepts the name, everything from the last dot on is dropped, e.g. an
        // accepted "notes.v2.pdf" becomes "notes.v2".
        return new LocalFileTypeFilter().accept(name) ? name.substring(0, name.lastIndexOf(".")) : name;
    }

}
