/*
 * Shows the options of an already answered question, with marks taken from its recorded answer
 * instead of from taps. setData sets a position to 1 when its order number occurs in the
 * correct-answer string. Otherwise it sets -1 when the order number occurs in the user's answer,
 * and 0 when it occurs in neither. getView then shows a check, failure or empty icon, with
 * single-choice or checkbox styling chosen by the type. The tap-handling and answer-joining
 * methods work as in ChallengeAdapter.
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

import org.geometerplus.android.fbreader.challenge.bean.AnswerBean;
import org.geometerplus.android.fbreader.challenge.bean.ChallengeBean;
import org.geometerplus.zlibrary.ui.android.R;

public class ChallengeResultAdapter extends BaseAdapter {

    private Context mContext;
    private List<ChallengeBean.DataBean.QuestionListBean.OptionListBean> mData;
    /**
     * Status 1 means a correct option, -1 an option the user chose that is not correct, and 0
     * neither.
     */
    private Map<Integer, Integer> checkStatus;
    private int myType;

    public ChallengeResultAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<>();
        checkStatus = new HashMap<>();
    }

    /**
     * A null answerBean leaves every option at 0.
     */
    public void setData(List<ChallengeBean.DataBean.QuestionListBean.OptionListBean> mData, AnswerBean answerBean, int type) {
        this.myType = type;
        checkStatus.clear();
        this.mData.clear();
        this.mData.addAll(mData);
        for (int i = 0; i < this.mData.size(); i++) {
            checkStatus.put(i, 0);
            boolean yes = false;
            //正确项
            if (answerBean != null && answerBean.getCorrectAnswer().contains(this.mData.get(i).orderNo)) {
                checkStatus.put(i, 1);
                yes = true;
            }//错误项
            // The yes flag keeps a correct option at 1 when the user also chose it, instead of
            // overwriting it with -1.
            if (answerBean != null && answerBean.getUserAnswer().contains(this.mData.get(i).orderNo) && !yes) {
                checkStatus.put(i, -1);
            }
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
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.dialog_examine_item, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setContent(mData.get(i), checkStatus.get(i));
        return view;
    }

    public void updateCheckStatus(int position) {
        //单选
        if (myType == 0) {
            for (int i = 0; i < mData.size(); i++) {
                checkStatus.put(i, 0);
            }
            checkStatus.put(position, 1);
        } else {
            try {
                // A -1 entry is not 0, so toggling it sets it to 0.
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
     * After setData, status 1 marks the correct options. So this returns the order numbers matched
     * from the correct answer, plus any later set by updateCheckStatus.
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
