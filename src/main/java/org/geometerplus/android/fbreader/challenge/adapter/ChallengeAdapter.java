/*
 * Backs the option list of one question while the user answers it. setData loads the options and
 * the question type, and resets every position's status to 0. Type 0 is single choice; any other
 * value is multiple choice. updateCheckStatus changes statuses on taps, and getView draws each
 * option with an icon chosen by its status and the type. getUserAnswer and getCorrectAnswer join
 * the order numbers of the selected options, or of the correct ones, into comma-separated strings.
 */
package org.geometerplus.android.fbreader.challenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.geometerplus.android.fbreader.challenge.bean.ChallengeBean;
import org.geometerplus.zlibrary.ui.android.R;

public class ChallengeAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChallengeBean.DataBean.QuestionListBean.OptionListBean> mData;
    /**
     * Maps each list position to a status: 1 selected, 0 unselected, -1 drawn as wrong. This
     * adapter itself only writes 0 and 1.
     */
    private Map<Integer, Integer> checkStatus;
    private int myType;

    public ChallengeAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        checkStatus = new HashMap<>();
    }

    /**
     * Copies the element references into the adapter's own list, so later changes to the caller's
     * list do not change what is shown.
     */
    public void setData(List<ChallengeBean.DataBean.QuestionListBean.OptionListBean> mData, int type) {
        this.myType = type;
        checkStatus.clear();
        this.mData.clear();
        this.mData.addAll(mData);
        for (int i = 0; i < this.mData.size(); i++) {
            checkStatus.put(i, 0);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so views are looked up only
        // once per inflated row.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.activity_challenge_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setContent(mData.get(i), checkStatus.get(i));
        return view;
    }

    /**
     * For type 0, all options are cleared and only the tapped one is set, so tapping an
     * already-selected option keeps it selected. For other types, the tapped position flips
     * between 0 and 1.
     */
    public void updateCheckStatus(int position) {
        //单选
        if (myType == 0) {
            for (int i = 0; i < mData.size(); i++) {
                checkStatus.put(i, 0);
            }
            checkStatus.put(position, 1);
        } else {
            try {
                checkStatus.put(position, checkStatus.get(position) == 0 ? 1 : 0);
            } catch (Exception ex) {
                checkStatus.put(position, 1);
            }
        }
        notifyDataSetChanged();
    }

    private class ViewHolder {

        private ImageView ivCheckBox;
        private TextView tvOrderNo;
        private TextView tvContent;

        public ViewHolder(View view) {
            ivCheckBox = view.findViewById(R.id.iv_check_box);
            tvOrderNo = view.findViewById(R.id.tv_order_no);
            tvContent = view.findViewById(R.id.tv_content);
        }

        public void setContent(ChallengeBean.DataBean.QuestionListBean.OptionListBean data, int status) {
            tvOrderNo.setText(data.orderNo);
            tvContent.setText(data.content);
            if (status == 1) {
                ivCheckBox.setImageResource(myType == 0 ? R.drawable.answer_check_yes : R.drawable.answer_checkbox_yes);
            } else if (status == -1) {
                ivCheckBox.setImageResource(myType == 0 ? R.drawable.answer_check_failer : R.drawable.answer_checkbox_failer);
            } else {
                ivCheckBox.setImageResource(myType == 0 ? R.drawable.answer_check_no : R.drawable.answer_checkbox_no);
            }
        }
    }

    /**
     * Example: if the options with order numbers "A" and "C" have status 1, the builder holds
     * ",A,C" and substring(1) returns "A,C". With nothing selected, the result is "".
     */
    public String getUserAnswer() {
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < mData.size(); i++) {
            if (checkStatus.get(i) == 1) {
                sb.append(",").append(mData.get(i).orderNo);
            }
        }
        return sb.length() > 0 ? sb.substring(1) : "";
    }

    /**
     * Reads each option's own isCorrect flag and ignores the selection state.
     */
    public String getCorrectAnswer() {
        StringBuilder sb = new StringBuilder("");
        for (ChallengeBean.DataBean.QuestionListBean.OptionListBean status : mData) {
            if (status.isCorrect()) {
                sb.append(",").append(status.orderNo);
            }
        }
        return sb.length() > 0 ? sb.substring(1) : "";
    }
}
