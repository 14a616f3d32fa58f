/*
 * Drives a horizontal tab row in which at most one tab is marked selected. selectItemByGradeArea
 * maps a grade-area type to a position and hands it to selectItem; if no tab matches, it falls
 * back to the first tab whose gradeAreaType is 0. selectItem flips the selected flags on the old
 * and new positions, notifies just those two rows and records the new position. The ViewHolder
 * draws a selected tab in bold theme color with its underline visible. Other tabs are drawn in
 * normal dark gray, with the underline invisible but still taking space.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadTabBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读tab
 */
public class CompanyReadTabAdapter extends AdapterPresenter<CompanyReadTabBean> {
    /**
     * Position currently drawn as selected; it stays -1 until the first selectItem call, so no old
     * row is notified on that first call.
     */
    int curSelectPosition = -1;
    /**
     * Index of the first tab with gradeAreaType 0. It is found once and kept for later calls,
     * because the loop only looks for it while it is still -1.
     */
    int defaultPosition = -1;

    public CompanyReadTabAdapter(Context context) {
        super(context);
    }

    //选取相应的gradeArea
    public void selectItemByGradeArea(int gradeAreaType) {
        // No match leaves -1, which falls back to defaultPosition below.
        int curTabPosition = -1;
        // The loop has no break, so if several tabs share a type the last match wins. For example,
        // types [0, 1, 2] with request 2 give position 2, and request 5 gives defaultPosition 0.
        for (int i = 0; i < mData.size(); i++) {
            if (gradeAreaType == mData.get(i).gradeAreaType) {
                curTabPosition = i;
            }
            if (defaultPosition == -1) {
                if (mData.get(i).gradeAreaType == 0) {
                    defaultPosition = i;
                }
            }
        }
        curTabPosition = curTabPosition == -1 ? defaultPosition : curTabPosition;
        selectItem(curTabPosition);
    }

    public void selectItem(int curPosition) {
        // Reselecting the current tab returns early, so no flags change and no rows are redrawn.
        if (curSelectPosition == curPosition) {
            return;
        }
        List<CompanyReadTabBean> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            CompanyReadTabBean item = mData.get(i);
            if (i == curSelectPosition) {
                item.selected = false;
            } else if (i == curPosition) {
                item.selected = true;
            }
            list.add(item);
        }
        mData.clear();
        mData.addAll(list);
        if (curSelectPosition != -1) {
            notifyItemChanged(curSelectPosition);
        }
        notifyItemChanged(curPosition);
        curSelectPosition = curPosition;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_company_read_tab, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            CompanyReadTabBean item = getItem(position);
            ((ViewHolder) holder).setData(item);
        }
    }

    static class ViewHolder extends BaseViewHolder<CompanyReadTabBean> {

        private TextView tvName;
        private View selectLine;

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvName = get(R.id.tv_name);
            selectLine = get(R.id.select_tab_line);
        }

        @Override
        public void setData(CompanyReadTabBean bean) {
            tvName.setText(bean.name);
            if (bean.selected) {
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTeacher));
                selectLine.setVisibility(View.VISIBLE);
            } else {
                tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                selectLine.setVisibility(View.INVISIBLE);
            }
        }
    }
}
