/*
 * Shows each student of an evaluation with an avatar and full name, followed by either their rank
 * or a not-yet-evaluated panel. doBindViewHolder passes the mData entry at the position straight
 * to the holder. setData then picks which panel to show from isExam.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.widget.image.CircleImageView;
import com.bumptech.glide.Glide;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.EvalInfoStuListBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

/**
 * <p>
 * 评测信息 （学生列表）
 */
public class EvalInfoListAdapter extends AdapterPresenter<EvalInfoStuListBean> {


    public EvalInfoListAdapter(Context c) {
        super(c);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new EvalInfoHolder(parent, R.layout.item_eval_info, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // Reads mData directly, so position must be inside the data; there is no placeholder
        // handling here.
        holder.setData(mData.get(position));
    }


    public class EvalInfoHolder extends BaseViewHolder<EvalInfoStuListBean> {
        CircleImageView ivHead;
        TextView tvStuName;
        TextView tvRank;
        LinearLayout lyLevel, lyNoEval;


        public EvalInfoHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivHead = get(R.id.iv_eval_stu_head);
            tvStuName = get(R.id.tv_eval_info_stu_name);
            lyLevel = get(R.id.layout_stu_level);
            lyNoEval = get(R.id.layout_no_eval);
            tvRank = get(R.id.tv_stu_level);
        }

        @Override
        public void setData(EvalInfoStuListBean bean) {
            // The avatar is loaded from avatarUrl with no placeholder or error image set.
            Glide.with(getContext()).load(bean.avatarUrl).into(ivHead);
            tvStuName.setText(bean.fullName);
            // Only isExam equal to 1 counts as evaluated and shows the rank; any other value shows
            // the no-eval panel. Both layouts are set on every bind because a recycled holder
            // keeps the previous student's visibility.
            if (bean.isExam == 1) {
                lyNoEval.setVisibility(View.GONE);
                lyLevel.setVisibility(View.VISIBLE);
                tvRank.setText(bean.rank);
            } else {
                lyNoEval.setVisibility(View.VISIBLE);
                lyLevel.setVisibility(View.GONE);
            }
        }
    }
}
