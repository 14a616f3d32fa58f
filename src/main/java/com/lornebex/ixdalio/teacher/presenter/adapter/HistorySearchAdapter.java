/*
 * Shows a user's recent search keywords, each with a delete button. Tapping delete removes that
 * keyword from the LitePal table for the current user, drops the item from mData and redraws the
 * list. It then reports the remaining count through DeleteCallback. The same delete also prunes
 * the stored history down to its newest rows by orderNo.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.db.DBSearchHistory;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;

import java.util.List;

import org.litepal.LitePal;

public class HistorySearchAdapter extends AdapterPresenter<DBSearchHistory> {


    private DeleteCallback deleteCallback;

    /**
     * Set only when the given context is a SearchActivity; otherwise it stays null.
     */
    private SearchActivity activity;

    public HistorySearchAdapter(Context c) {
        super(c);
        if (c instanceof SearchActivity) {
            activity = (SearchActivity) c;
        }
    }

    public void setDeleteCallback(DeleteCallback deleteCallback) {
        this.deleteCallback = deleteCallback;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryViewHolder(parent, R.layout.item_history_search, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, final int position) {
        holder.setData(mData.get(position));
    }


    class HistoryViewHolder extends BaseViewHolder<DBSearchHistory> {
        private TextView _tvName;
        private ImageView _ivDel;

        public HistoryViewHolder(ViewGroup parent, @LayoutRes int id, int viewType) {
            super(parent, id, viewType);
        }

        @Override
        protected void initView() {
            _tvName = get(R.id.tv_search_book_name);
            _ivDel = get(R.id.iv_delete);

        }

        @Override
        public void setData(DBSearchHistory item) {
            _tvName.setText(item.getContent());
            // The listener is replaced on each bind and captures this row's item. deleteCallback
            // is called without a null check, so it must be set before any delete button is
            // tapped.
            _ivDel.setOnClickListener(view -> {
                clearHistory(item.getContent());
                mData.remove(item);
                notifyDataSetChanged();
                deleteCallback.delete(mData.size());
            });
        }


        public void clearHistory(String key) {
            String uid = UserConfig.getCurrentUser().getUserId();
            List<DBSearchHistory> dbSearchHistories = LitePal.where("userid = ?", UserConfig.getCurrentUser().getUserId()).order("orderNo desc").limit(5).find(DBSearchHistory.class);
            // Cutoff for pruning. With at least five rows, it is the fifth-highest orderNo:
            // orderNos 9, 8, 7, 6, 5, 4 give 5, so the row with 4 is deleted. With fewer than five
            // rows it stays 0, and only rows below 0 are pruned. The top five are read before the
            // keyword's own row is removed.
            int minNo = 0;
            if (dbSearchHistories != null && dbSearchHistories.size() == 5) {
                minNo = dbSearchHistories.get(4).getOrderNo();
            }
            // 删除该关键词以及最近5条之外的旧记录
            LitePal.deleteAll(DBSearchHistory.class, "userid = ? and (content = ? or orderNo < ? )", uid, key, "" + minNo);
        }


    }

    public interface DeleteCallback {
        void delete(int dataSize);
    }
}
