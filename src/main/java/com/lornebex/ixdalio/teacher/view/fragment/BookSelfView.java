/*
 * Runs the bookshelf screen. initView sets up the three-column grid, the refresh layout and the
 * app-bar listener. bindData then takes either a ResponseBookShelfList or a BookShelfListBean,
 * leaves edit mode, and shows either the empty view or the list. A tap on a book does one of four
 * things: toggles its selection in edit mode, opens the audio player, opens a local file, or
 * fetches a download URL and downloads the book. The isDownloading flag and a one-second click
 * gate share state across these paths, and HomeActivity is told the delete and select-all state.
 * initView must run before the other methods because it injects manager and creates the adapter
 * they use.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.UICScreenTool;
import com.app.base.tool.ViewTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.file.FileUtils;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.othershe.dutil.callback.SimpleDownloadCallback;
import com.othershe.dutil.download.DownloadManger;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.zallenex.record.LogWriter;
import com.zallenex.record.util.DisplayUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfListBean;
import com.lornebex.ixdalio.teacher.data.behavior.DownloadBehaviorBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookShelfList;
import com.lornebex.ixdalio.teacher.net.response.ResponseShelfBookUrl;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.homepage.AudioPlayActivity;
import com.lornebex.ixdalio.teacher.presenter.adapter.ShelfBooksAdapter;
import com.lornebex.ixdalio.teacher.util.CheckBookExistUtil;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;
import com.lornebex.ixdalio.teacher.util.openbook.DownLoadBookUtil;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;
import com.lornebex.ixdalio.teacher.util.view.AppBarStateChangeListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookSelfView extends BaseView {

    @BindView(R.id.state_view)
    StateView stateView; //状态布局（用于显示无数据，服务错误等）
    @BindView(R.id.main_app_bar)
    AppBarLayout mAppBarLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;//刷新布局

    @BindView(R.id.swipe_target)
    RecyclerView mBooksRLV;//书籍视图
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.iv_main_title_search)
    ImageView mToolBarSearchIv;
    @BindView(R.id.ll_read_time_content)
    LinearLayout mReadTimeContentLl;
    @BindView(R.id.tv_main_title)
    TextView mTitleNameTv;
    @BindView(R.id.rl_empty)
    RelativeLayout mEmptyLayout;//书架无数据显示视图
    @BindView(R.id.tv_read_time_hour)
    TextView tvReadTimeHour;
    @BindView(R.id.tv_read_time_minute)
    TextView tvReadTimeMinute;
    @BindView(R.id.rl_bookshelf_title)
    RelativeLayout rlBookShelfTitle;

    /**
     * While this is set, downLoadBook refuses a second download and shows a toast instead. It is
     * cleared in initView, when a download finishes, and on most errors.
     */
    private boolean isDownloading;
    private ShelfBooksAdapter mShelfBooksAdapter;//书架书籍适配器
    /**
     * notifySelectAllStatus flips this flag, and each item click re-reads it from the adapter, so
     * the flag and the adapter's selection stay in step.
     */
    private boolean isAllBooksSelected;//标记当前书架是否是全选状态

    @Inject
    protected DataManager manager;

    //防止重复点击
    private final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Time in milliseconds of the last accepted opening of a local book. A tap within
     * MIN_CLICK_DELAY_TIME of it is ignored, so taps at 5000 and 5600 ms open the book only once.
     */
    private long lastClickTime = 0;

    @Override
    public void initView() {
        DaggerModelComponent.create().inject(this);
        // Moves the title bar down by the status bar height so it sits below the status bar.
        ViewTool.setMargins(rlBookShelfTitle, 0, UICScreenTool.getStatusBarHeight(), 0, 0);
        mEmptyLayout.setVisibility(View.GONE);

        mBooksRLV.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The span count here must match the GridLayoutManager's 3 columns, or the decoration's
        // column math will not line up with the grid.
        mBooksRLV.addItemDecoration(new GridSpacingItemDecoration(3));
        mShelfBooksAdapter = new ShelfBooksAdapter(mActivity);
        mBooksRLV.setAdapter(mShelfBooksAdapter);
        mShelfBooksAdapter.addOnItemClickListener(onItemClickListener);//书籍条目点击事件

        // Starts with the read-time block shown and the title hidden, which matches an expanded
        // app bar.
        setAppBarState(AppBarStateChangeListener.State.EXPANDED);
        isAllBooksSelected = false;
        mShelfBooksAdapter.selectAllItems(isAllBooksSelected);

        // Pull-to-refresh is allowed only while the app bar is fully expanded. While a refresh is
        // running, the enable flag is left as it is.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                //根据AppBarLayout滚动状态改变RecyclerView是否可以下拉刷新
                if (!refreshLayout.isRefreshing())
                    refreshLayout.setEnableRefresh(state == State.EXPANDED);

                setAppBarState(state);
            }
        });

        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(true);

        isDownloading = false;
    }

    /**
     * 是否禁止AppBarLayout滚动
     */
    public void banAppBarScroll(boolean mIsScroll) {
        // Changes the scroll flags of the app bar's first child. true sets SCROLL with
        // EXIT_UNTIL_COLLAPSED, so the bar collapses as the list scrolls; false sets 0, which pins
        // it. setLayoutParams is called again so the new flags take effect.
        View mChildAt = mAppBarLayout.getChildAt(0);
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) mChildAt.getLayoutParams();
        if (mIsScroll) {
            params.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
            mChildAt.setLayoutParams(params);
        } else {
            params.setScrollFlags(0);
            mChildAt.setLayoutParams(params);
        }
    }

    /**
     * Downloads the book into PathConfig.DOWNLOAD_PATH under targetFileName and reports percent
     * progress to the tapped holder. If isDownloading is already set, it only shows a toast.
     */
    private void downLoadBook(final ShelfBooksAdapter.SelfBooksViewHolder items, final int bookType, String downLoadUrl, String targetFileName) {
        if (isDownloading) {
            UICToast.instance().showNormalToast("正在下载中");
            return;
        }
        DownLoadBookUtil.init().setCallBack(new SimpleDownloadCallback() {

            @Override
            public void onStart(long currentOffset, long total, float progress) {
                super.onStart(currentOffset, total, progress);
                isDownloading = false;
                // Like onProgress this guards the division when the size is unknown. Example: 512
                // of 2048 bytes gives 25.
                if (total > 0) {
                    int percent = (int) (currentOffset * 100 / total);
                    items.setDownloadProgress(percent);
                }
            }

            @Override
            public void onProgress(long currentOffset, long total, float progress) {
                super.onProgress(currentOffset, total, progress);
                if (total > 0) {
                    int progress1 = (int) (currentOffset * 100 / total);
                    // The flag takes whatever setDownloadProgress returns. For example, 1536 of
                    // 2048 bytes gives 75.
                    isDownloading = items.setDownloadProgress(progress1);
                }
            }

            @Override
            public void onFinish(File file) {
                super.onFinish(file);
                isDownloading = false;
            }

            @Override
            public void onError(String errorMessage) {
                // The in-progress message is only shown. Any other error clears the flag, cancels
                // every download manager task and shows a failure toast.
                if ("正在下载中".equals(errorMessage)) {
                    UICToast.instance().showNormalToast(errorMessage);
                } else {
                    isDownloading = false;
                    cancelDownLoadTask();
                    UICToast.instance().showNormalToast("下载失败");
                }

            }
        }).startDownLoad(bookType, PathConfig.DOWNLOAD_PATH, targetFileName, downLoadUrl);
    }

    /**
     * Chooses the id to send to the server from the book type: isbn for type 1, the book URL for
     * type 2, the basic book id for types 3 to 5, and none for other types. With no id, it
     * downloads from the URL on the book itself; otherwise it asks manager for a URL and downloads
     * from that.
     */
    private void toDownloadByGetBookUrl(BookShelfBean book, final ShelfBooksAdapter.SelfBooksViewHolder items, final int bookType, String downLoadUrl, String targetFileName) {
        String issnId = "";
        switch (book.getType()) {
            case 1:
                issnId = book.isbn;
                break;
            case 2:
                issnId = book.getBookUrl();
                break;
            case 3:
            case 4:
            case 5:
                issnId = book.getBasicBookId();
                break;
            default:
                break;
        }
        DLog.e("type-" + bookType + ", id-" + issnId);
        if (TextUtils.isEmpty(issnId)) {
            downLoadBook(items, bookType, downLoadUrl, targetFileName);
        } else {
            // The request runs on the io scheduler, and its callbacks run on the main thread
            // because they show toasts and update the holder.
            manager.getBookUrl(book.getType(), issnId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<ResponseShelfBookUrl>() {

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            UICToast.instance().showNormalToast("下载失败");
                        }

                        @Override
                        public void onNext(ResponseShelfBookUrl bookUrl) {
                            // A non-empty URL starts the download. Otherwise the server's message
                            // is shown if there is one, or else a generic failure toast.
                            if (bookUrl != null && bookUrl.data != null && !TextUtils.isEmpty(bookUrl.data.bookUrl)) {
                                downLoadBook(items, bookType, bookUrl.data.bookUrl, targetFileName);
                            } else if (bookUrl != null && !TextUtils.isEmpty(bookUrl.message)) {
                                UICToast.instance().showNormalToast(bookUrl.message);
                            } else {
                                UICToast.instance().showNormalToast("下载失败");
                            }
                        }
                    });
        }
    }

    /**
     * 获取当前View对应的状态布局，外界可通过这个方法控制状态的显示
     */
    public StateView getStateLayout() {
        return stateView;
    }

    public void cancelDownLoadTask() {
        // Cancels all tasks held by the DownloadManger singleton. It is called after a failed
        // download.
        DownloadManger.getInstance().cancelAllTask();
    }

    /**
     * 根据AppBarLayout状态切换阅读时间与标题的显示
     */
    private void setAppBarState(AppBarStateChangeListener.State state) {
        // Every state other than EXPANDED hides the read time and shows the title.
        if (state == AppBarStateChangeListener.State.EXPANDED) {
            mReadTimeContentLl.setVisibility(View.VISIBLE);
            mTitleNameTv.setVisibility(View.GONE);
        } else if (state == AppBarStateChangeListener.State.COLLAPSED) {
            mReadTimeContentLl.setVisibility(View.GONE);
            mTitleNameTv.setVisibility(View.VISIBLE);
        } else {
            mReadTimeContentLl.setVisibility(View.GONE);
            mTitleNameTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 选中所有书籍，并返回是否是全选的状态
     */
    public boolean notifySelectAllStatus() {

        // Flips the flag rather than setting it, so two calls return to the starting state. The
        // new state is returned so the caller can update its button.
        isAllBooksSelected = !isAllBooksSelected;
        mShelfBooksAdapter.selectAllItems(isAllBooksSelected);
        return isAllBooksSelected;
    }

    /**
     * 通过书籍的选中与否的变更，获取全选按钮是否需要改变为已点击状态
     */
    public void notifySelectAllStatusByItemClick() {
        // After each item toggle, re-reads the adapter's all-selected check and passes it to
        // HomeActivity. The cast requires mActivity to be a HomeActivity.
        isAllBooksSelected = mShelfBooksAdapter.isAllSelected();
        ((HomeActivity) mActivity).notifyAllSelectStatus(isAllBooksSelected);
    }

    /**
     * 获取待删除书籍的IDS
     */
    public HashMap<String, Boolean> getDelBookIds() {
        return mShelfBooksAdapter.getSelectedItemsMap();
    }

    /**
     * 展示书架无数据模式
     */
    private void showEmptyLayout() {

        // Both layouts first switch the state view to its data layout, so no other state stays
        // over the shelf. The hidden view is made INVISIBLE, which keeps its space in the layout.
        stateView.showDataLayout();
        mEmptyLayout.setVisibility(View.VISIBLE);
        mBooksRLV.setVisibility(View.INVISIBLE);
    }

    /**
     * 展示列表视图
     */
    private void showListLayout() {

        stateView.showDataLayout();
        mEmptyLayout.setVisibility(View.INVISIBLE);
        mBooksRLV.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves edit mode: re-enables the search icon, tells HomeActivity delete mode is off, clears
     * the saved selection and hides the select icons. bindData calls it every time.
     */
    public void resetNormalBookShelfLayout() {
        mToolBarSearchIv.setClickable(true);
        ((HomeActivity) mActivity).setBookShelfDelState(false);
        mShelfBooksAdapter.clearSavedItems();
        mShelfBooksAdapter.notifySelectIconStatue(false);
    }

    /**
     * 展示编辑模式下的书架的视图
     */
    private void showDelLayout() {
        // Edit mode always starts with nothing selected. The search icon stays unclickable until
        // resetNormalBookShelfLayout runs.
        isAllBooksSelected = false;
        mToolBarSearchIv.setClickable(false);
        mShelfBooksAdapter.notifySelectIconStatue(true);
        mShelfBooksAdapter.selectAllItems(isAllBooksSelected);
        ((HomeActivity) mActivity).setBookShelfDelState(true);
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 展示当前的阅读时间
     */
    public void notifyReadingTimes(long readTimeSeconds) {

        // Splits whole minutes into hours and leftover minutes and drops the seconds. For example,
        // 7384 s is 123 min, shown as 2 and 3.
        long minutes = readTimeSeconds / 60;
        tvReadTimeHour.setText(String.valueOf(minutes / 60));
        tvReadTimeMinute.setText(String.valueOf(minutes % 60));
    }

    @Override
    public <T> void bindData(T data) {

        // Starts as an empty list, so a data type that matches neither branch leads to the empty
        // layout.
        List<BookShelfBean> books = new ArrayList<>();
        if (data instanceof ResponseBookShelfList) {
            books = ((ResponseBookShelfList) data).data.event.bookShelfAppEventList;
        } else if (data instanceof BookShelfListBean) {
            books = ((BookShelfListBean) data).list;
        }
        resetNormalBookShelfLayout();
        // Ends both refresh and load-more, and marks that there is no more data to load.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMoreWithNoMoreData();

        // An empty shelf pins the app bar. A non-empty shelf lets it collapse, resets the adapter,
        // and then sets the new list.
        if (books.size() == 0) {
            showEmptyLayout();
            banAppBarScroll(false);
        } else {
            banAppBarScroll(true);
            mShelfBooksAdapter.refreshData();
            showListLayout();
            mShelfBooksAdapter.setData(books);
        }
    }

    @Override
    public int getRootViewId() {
        return R.layout.view_main;
    }

    /**
     * In edit mode, a tap toggles the book's selection by its basic book id. Otherwise an audio
     * book opens the player, a book whose file exists under DOWNLOAD_PATH opens after the click
     * gate, and any other book is downloaded unless the network filter stops it.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void onClick(BaseViewHolder holder, int position) {
            ShelfBooksAdapter.SelfBooksViewHolder items = (ShelfBooksAdapter.SelfBooksViewHolder) holder;

            if (mShelfBooksAdapter.isSelectShowing) {
                //当前是选择模式，刷新条目的选中状态
                items.notifySelectIcon(mShelfBooksAdapter.getItem(position).getBasicBookId());
                notifySelectAllStatusByItemClick();
            } else {
                //查看书籍的详情或阅读书籍
                final BookShelfBean book = mShelfBooksAdapter.getItem(position);
                if (book.isAudioBook()) {
                    AudioPlayActivity.newInstance(mActivity, book);
                    return;
                }
                final String bookId = book.getMyBookId();
                final int bookType = book.getType();
                String downLoadUrl = book.getBookUrl();
                final String targetFileName = CheckBookExistUtil.getBookFileName(book);
                // The click gate applies only to opening local files. Downloads are guarded by
                // isDownloading instead.
                if (FileUtils.checkFileExistFromLocal(PathConfig.DOWNLOAD_PATH + targetFileName)) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
                        return;
                    }
                    lastClickTime = currentTime;
                    OpenBookUtil.init().openBook(book, PathConfig.DOWNLOAD_PATH + targetFileName);
                } else {
                    // If the network filter returns true, the tap stops before any log entry or
                    // download request.
                    if (FilterManger.instance().filter(new NetFilter())) {
                        return;
                    }
                    // Writes a download behaviour record for the book id before the URL request
                    // starts.
                    LogWriter.writeLog("BEH-", DownloadBehaviorBean.getJsonSerial("0", bookId));
                    toDownloadByGetBookUrl(book, items, bookType, downLoadUrl, targetFileName);
                }

            }
        }

        @Override
        public void onLongClick(BaseViewHolder holder, int position) {
            // A long press on any item enters edit mode, even if edit mode is already on.
            super.onLongClick(holder, position);
            //展示待删除的页面
            showDelLayout();
        }
    };

    /**
     * Spaces three 100 dp cells evenly across the screen width and adds a fixed bottom margin
     * under every item.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private int bottomMargin;

        private GridSpacingItemDecoration(int spanCount) {
            this.spanCount = spanCount;
            // Spacing is the screen width left after three 100 dp cells, divided into 4 gaps. On a
            // 1080 px screen at 3x density this is (1080 - 900) / 4 = 45 px.
            this.spacing = (UICScreenTool.getScreenWidth() - DisplayUtil.dp2px(mActivity, 100) * 3) / 4;
            this.bottomMargin = DisplayUtil.dp2px(mActivity, 8);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // Each column gets left and right shares of the spacing that add up to equal gaps.
            // With spacing 45 and 3 columns, column 0 gets 45 and 15, column 1 gets 30 and 30, and
            // column 2 gets 15 and 45.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
            // Only the first row gets top spacing. Later rows rely on the bottom margin of the row
            // above.
            if (position < spanCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = bottomMargin; // item bottom
        }
    }

}
