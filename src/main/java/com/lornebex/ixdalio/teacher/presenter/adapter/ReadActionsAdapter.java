/*
 * Binds read-action entries into list rows showing an avatar, a name, a time, a type flag, quoted
 * book text and an optional user note. doBindViewHolder passes the row position and the item count
 * to the holder's three-argument setData, which uses them to hide the divider under the last row.
 * The one-argument setData required by the base holder does nothing.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.ReadActionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ReadActionsAdapter extends AdapterPresenter<ReadActionBean> {
    public ReadActionsAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_read_actions, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        ((ViewHolder) holder).setData(getItem(position), position, getItemCount());
    }

    class ViewHolder extends BaseViewHolder<ReadActionBean> {
        private ImageView ivAvatar;
        private TextView tvName;
        private TextView tvTime;
        private ImageView ivFlag;
        private TextView tvContent;
        private TextView tvNote;
        private View lineView;

        /**
         * Each holder keeps its own formatter, so no instance is shared between rows;
         * noteCreateTime is printed as yyyy.MM.dd HH:mm in the device locale.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault());

        public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivAvatar = get(R.id.iv_avatar);
            tvName = get(R.id.tv_user_name);
            tvTime = get(R.id.tv_time);
            ivFlag = get(R.id.iv_flag);
            tvContent = get(R.id.tv_content);
            tvNote = get(R.id.tv_note);
            lineView = get(R.id.view_line);
        }

        /**
         * Left empty because binding needs the position and the list size, which only the overload
         * below receives.
         */
        @Override
        public void setData(ReadActionBean readActionBean) {
        }

        public void setData(ReadActionBean readActionBean, int position, int size) {
            Glide.with(getContext()).load(readActionBean.avatarUrl).into(ivAvatar);
            tvName.setText(readActionBean.userName);
            tvTime.setText(dateFormat.format(readActionBean.noteCreateTime));
            // Type "2" shows the digest icon, "1" shows the note icon, and any other value,
            // including null, hides the flag. Both visible branches set visibility again because
            // the holder may be recycled from a row where the flag was hidden.
            if (TextUtils.equals(readActionBean.type, "2")){
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.ic_read_action_digest);
            } else if (TextUtils.equals(readActionBean.type, "1")){
                ivFlag.setVisibility(View.VISIBLE);
                ivFlag.setImageResource(R.drawable.ic_read_action_note);
            } else {
                ivFlag.setVisibility(View.GONE);
            }
            tvContent.setText(getFormatContent(readActionBean.bookContent));
            // Null or empty user text hides the note line entirely.
            if (TextUtils.isEmpty(readActionBean.userText)) {
                tvNote.setVisibility(View.GONE);
            } else {
                tvNote.setVisibility(View.VISIBLE);
                tvNote.setText(readActionBean.userText);
            }
            //最后一条数据，不显示分割线
            if (position == size - 1) {
                lineView.setVisibility(View.INVISIBLE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }

        }

        /**
         * Removes each non-overlapping pair of newlines, scanning left to right, so "a\n\n\nb"
         * becomes "a\nb" and a single newline survives.
         */
        public String getFormatContent(String content) {
            return content.replaceAll("\n\n", "");
        }
    }
}
