/*
 * Shows shelf books in a grid and manages a select mode for batch actions. Selection state lives
 * in one adapter-wide map from basic book id to Boolean, which every holder reads and writes.
 * notifySelectIconStatue switches the mode and empties the map; selectAllItems and a holder's
 * notifySelectIcon fill it; isAllSelected and getSelectedItemsMap read it. Each bind checks the
 * download folder for the book file, looks up saved reading progress through LitePal and resets
 * the download bar.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.util.file.FileUtils;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.consts.URLConfig;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookShelfBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;
import com.lornebex.ixdalio.teacher.util.CheckBookExistUtil;
import com.lornebex.ixdalio.teacher.widget.DownloadProgressView;

import java.util.HashMap;
import java.util.Iterator;

import org.geometerplus.android.fbreader.db.BookReadProgress;
import org.litepal.LitePal;

/**
 * 栏目书籍列表Adapter
 */
public class ShelfBooksAdapter extends AdapterPresenter<BookShelfBean> {

    /**
     * 已选中的数据
     */
    private HashMap<String, Boolean> mSelectedItemsMap = new HashMap<>();

    /**
     * Public flag read by holders during binding; change it through notifySelectIconStatue so the
     * map is cleared and the rows redraw.
     */
    public boolean isSelectShowing = false;

    public ShelfBooksAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new SelfBooksViewHolder(parent, R.layout.item_book_self_gv, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    /**
     * Clearing the map on every mode switch means that entering or leaving select mode always
     * starts with nothing selected.
     */
    public void notifySelectIconStatue(boolean isSelectShowing) {
        this.isSelectShowing = isSelectShowing;
        clearSavedItems();
        notifyDataSetChanged();
    }

    public void clearSavedItems() {
        mSelectedItemsMap.clear();
    }

    /**
     * Does nothing outside select mode. It writes an entry for every book in mData, so deselecting
     * all stores false values rather than removing keys.
     */
    public void selectAllItems(boolean isSelected) {
        if (!isSelectShowing) {
            return;
        }
        for (BookShelfBean bookShelfBean : mData) {
            mSelectedItemsMap.put(bookShelfBean.getBasicBookId(), isSelected);
        }
        notifyDataSetChanged();
    }


    /**
     * Counts only keys mapped to true and compares that count with the list size. With three books
     * and two true entries it returns false. An empty list with an empty map returns true.
     */
    public boolean isAllSelected() {
        if (mSelectedItemsMap != null && mData != null) {
            int count = 0;
            Iterator<String> iter = mSelectedItemsMap.keySet().iterator();
            while (iter.hasNext()) {
                String str = iter.next();
                if (mSelectedItemsMap.get(str)) ++count;
            }

            return count == mData.size();
        }
        return false;
    }

    /**
     * Returns the whole map, false entries included, as soon as one key maps to true. An empty
     * map, or one holding only false values, yields null, so callers must filter the values
     * themselves.
     */
    public HashMap<String, Boolean> getSelectedItemsMap() {
        if (mSelectedItemsMap == null) {
            return null;
        } else if (mSelectedItemsMap.size() == 0) {
            return null;
        } else {
            Iterator<String> iter = mSelectedItemsMap.keySet().iterator();
            while (iter.hasNext()) {
                String str = iter.next();
                if (mSelectedItemsMap.get(str)) {
                    return mSelectedItemsMap;
                }
            }
            return null;
        }
    }

    /**
     * Inner, non-static holder, so it can reach the adapter's selection map and the
     * isSelectShowing flag.
     */
    public class SelfBooksViewHolder extends BaseViewHolder<BookShelfBean> {

        private RelativeLayout rlContent;
        private TextView _tvBookName;
        private ImageView _ivBookCover, ivDownload;
        private ProgressBar _pbReadProgress;
        private ImageView _ivSelect;
        private View _vCoverMask;
        private DownloadProgressView _pbDownloadProgress;
        private ImageView ivAudioBook;

        public SelfBooksViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            rlContent = get(R.id.rl_content);
            _tvBookName = get(R.id.tv_book_name);
            _ivBookCover = get(R.id.iv_book_cover);
            _vCoverMask = get(R.id.v_book_cover_mask);
            ivDownload = get(R.id.iv_bookshelf_download);
            _pbReadProgress = get(R.id.read_progress_bar);
            _pbDownloadProgress = get(R.id.download_progress_bar);
            _ivSelect = get(R.id.iv_select);
            ivAudioBook = get(R.id.iv_bookshelf_audio_book);

            // The mask and the audio icon start hidden once per view; initBookType sets the audio
            // icon again on every bind.
            _vCoverMask.setVisibility(View.GONE);
            ivAudioBook.setVisibility(View.GONE);
        }

        @Override
        public void setData(BookShelfBean bookShelfBean) {
            _tvBookName.setText(bookShelfBean.getBookName());
            GlideApp.with(getContext())
                    .load(URLConfig.getCoverUrl(bookShelfBean.getCoverUrl()))
                    .placeholder(R.drawable.ic_default_cover)
                    .error(R.drawable.ic_default_cover)
                    .into(_ivBookCover);
            // A file found in the download folder hides the download icon and darkens the title; a
            // missing file shows the icon with a lighter gray title.
            if (checkLocalBookExists(bookShelfBean)) {
                ivDownload.setVisibility(View.GONE);
                _tvBookName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
            } else {
                ivDownload.setVisibility(View.VISIBLE);
                _tvBookName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtGray));
            }

            //是否显示进度条
            _pbReadProgress.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(bookShelfBean.getBasicBookId())) {
                // AND binds tighter than OR in SQL, so a row matches when userId and bookinfoid
                // both equal the given values, or when bookId alone equals the book id. findFirst
                // takes the first such row, or null if there is none.
                BookReadProgress progress = LitePal.where("userId=? and bookinfoid = ? or bookId = ?", UserConfig.getCurrentUser().userId,
                        bookShelfBean.getBasicBookId(), bookShelfBean.getBasicBookId()).findFirst(BookReadProgress.class);
                notifyReadProgress(progress);
            }
            // Passing 0 hides the download bar, so a recycled holder does not show another book's
            // download.
            setDownloadProgress(0);

            // In select mode an empty book id makes isSelected throw, so bound items need a
            // non-empty basic id.
            initSelectIconStatue(bookShelfBean.getBasicBookId());
            // Runs last because it hides the download icon for audio books, overriding the result
            // of the local file check.
            initBookType(bookShelfBean.isAudioBook());
        }

        private void initBookType(boolean isAudioBook) {
            if (isAudioBook) {
                ivAudioBook.setVisibility(View.VISIBLE);
                ivDownload.setVisibility(View.GONE);
            } else {
                ivAudioBook.setVisibility(View.GONE);
            }
        }

        private void initSelectIconStatue(String basicBookId) {
            if (isSelectShowing) {
                _ivSelect.setVisibility(View.VISIBLE);
                if (isSelected(basicBookId)) {
                    _ivSelect.setImageResource(R.drawable.ic_bookshelf_item_selected);
                } else {
                    _ivSelect.setImageResource(R.drawable.ic_bookshelf_all_select);
                }
            } else {
                _ivSelect.setVisibility(View.GONE);
            }
        }

        /**
         * Toggles the stored state for this id and draws the matching icon; calling it twice
         * restores the original state. Outside select mode it only hides the icon and leaves the
         * map untouched.
         */
        public void notifySelectIcon(String basicBookId) {
            if (isSelectShowing) {
                _ivSelect.setVisibility(View.VISIBLE);
                if (changeSelectedItemStatue(basicBookId)) {
                    _ivSelect.setImageResource(R.drawable.ic_bookshelf_item_selected);
                } else {
                    _ivSelect.setImageResource(R.drawable.ic_bookshelf_all_select);
                }
            } else {
                _ivSelect.setVisibility(View.GONE);
            }
        }

        private boolean changeSelectedItemStatue(String basicBookId) {
            // An id missing from the map counts as unselected, so the first toggle stores true.
            boolean isSelected = !isSelected(basicBookId);
            mSelectedItemsMap.put(basicBookId, isSelected);
            return isSelected;
        }

        private boolean isSelected(String basicBookId) {
            if (TextUtils.isEmpty(basicBookId)) {
                throw new NullPointerException("bookId is null");
            }

            if (mSelectedItemsMap == null) {
                throw new NullPointerException("SelectedItemsMap is null");
            }

            if (mSelectedItemsMap.containsKey(basicBookId)) {
                return mSelectedItemsMap.get(basicBookId);
            } else {
                return false;
            }
        }


        /**
         * Values at or below 0 hide the bar. Values of 100 or more hide both the bar and the
         * download icon. Anything in between shows the bar at that value, and only that middle
         * case returns true.
         */
        public boolean setDownloadProgress(int progress) {
            if (progress <= 0) {
                _pbDownloadProgress.setVisibility(View.INVISIBLE);
                return false;
            } else if (progress >= 100) {
                _pbDownloadProgress.setVisibility(View.INVISIBLE);
                ivDownload.setVisibility(View.GONE);
                return false;
            } else {
                _pbDownloadProgress.setVisibility(View.VISIBLE);
                _pbDownloadProgress.setProgress(progress);
                return true;
            }
        }

        public void notifyReadProgress(BookReadProgress progress) {
            if (progress != null && progress.getCurrentWords() > 0) {
                _pbReadProgress.setVisibility(View.VISIBLE);
                // Progress is the words read times 100 divided by the total words, so 2500 of
                // 10000 words gives 25. A null record or zero words read hides the bar instead.
                _pbReadProgress.setProgress((int) (progress.getCurrentWords() * 100 / progress.getTotalWords()));
            } else {
                _pbReadProgress.setVisibility(View.INVISIBLE);
            }
        }

        private boolean checkLocalBookExists(BookShelfBean bookShelfBean) {
            // CheckBookExistUtil supplies the file name, which is looked up directly under
            // PathConfig.DOWNLOAD_PATH.
            String fileName = CheckBookExistUtil.getBookFileName(bookShelfBean);
            return FileUtils.checkFileExistFromLocal(PathConfig.DOWNLOAD_PATH + fileName);
        }
    }
}
