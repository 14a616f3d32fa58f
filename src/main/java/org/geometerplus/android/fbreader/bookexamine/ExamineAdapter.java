/*
 * Lists the options of one question and tracks which are checked by row position in checkStatus.
 * setData refills the options and seeds every position from a saved answer. updateCheckStatus then
 * changes marks, acting as single choice when the type is 0 and multi-select otherwise.
 * getUserAnswer and getCorrectAnswer turn the checked or correct options into comma-joined order
 * numbers.
 */
package org.geometerplus.android.fbreader.bookexamine;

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

import org.geometerplus.android.fbreader.db.ExamineAnswer;
import org.geometerplus.android.fbreader.db.ExamineQuestionOption;
import org.geometerplus.zlibrary.ui.android.R;

public class ExamineAdapter extends BaseAdapter {

    private List<ExamineQuestionOption> mData;
    private Context mContext;
    /**
     * 0 means single choice; any other value is multi-select, and the same value picks radio or
     * checkbox icons.
     */
    private int myType;
    /**
     * After setData every position below the option count has an entry, which getView, isAlready
     * and getUserAnswer unbox directly.
     */
    private Map<Integer, Boolean> checkStatus;

    public ExamineAdapter(Context context) {
        this.mContext = context;
        mData = new ArrayList<>();
        checkStatus = new HashMap<>();
    }

    public void setData(List<ExamineQuestionOption> data, ExamineAnswer answer, int type) {

        myType = type;
        checkStatus.clear();

        mData.clear();
        mData.addAll(data);

        // Each option starts unchecked and is checked when the answer's user answer contains its
        // orderNo; with a null answer all stay unchecked.
        for(int i=0; i<mData.size(); i++) {
            checkStatus.put(i, false);
            if (answer != null && answer.getUserAnswer().contains(mData.get(i).orderNo)) {
                checkStatus.put(i, true);
            }
        }


        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.dialog_examine_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setContent(mData.get(position), checkStatus.get(position));

        return convertView;
    }

    private class ViewHolder {

        private ImageView ivCheckBox;
        private TextView tvOrderNo;
        private TextView tvContent;

        public ViewHolder(View convertView) {
            ivCheckBox = (ImageView) convertView.findViewById(R.id.iv_check_box);
            tvOrderNo = (TextView) convertView.findViewById(R.id.tv_order_no);
            tvContent = (TextView) convertView.findViewById(R.id.tv_content);
        }

        public void setContent(ExamineQuestionOption option, boolean isCheck) {
            tvOrderNo.setText(option.orderNo);
            tvContent.setText(option.content);

            if (isCheck) {
                ivCheckBox.setImageResource(myType == 0 ? R.drawable.answer_check_yes : R.drawable.answer_checkbox_yes);
            } else {
                ivCheckBox.setImageResource(myType == 0 ? R.drawable.answer_check_no :R.drawable.answer_checkbox_no);
            }

        }


    }


    public ExamineAdapter updateCheckStatus(int currentPosition) {
        // Single choice clears every mark and checks only the tapped row, so tapping an already
        // checked row keeps it checked.
        if (myType == 0) {
            for(int i=0;i<mData.size();i++) {
                checkStatus.put(i, false);
            }
            checkStatus.put(currentPosition, true);
        } else {
            // Multi-select flips the tapped row; if that row has no entry the unboxing throws and
            // the catch marks it checked instead.
            try{
                checkStatus.put(currentPosition, !checkStatus.get(currentPosition));
            } catch (Exception e) {
                checkStatus.put(currentPosition, true);
            }

        }
        notifyDataSetChanged();
        // Returns the adapter so calls can be chained.
        return this;
    }

    public boolean isAlready() {
        for (int i=0;i<mData.size();i++) {
            if (checkStatus.get(i)) {
                return true;
            }
        }
        return false;
    }

    public String getUserAnswer() {
        StringBuilder sb = new StringBuilder("");
        for (int i=0;i<mData.size();i++) {
            if (checkStatus.get(i)) {
                // Each checked option adds a comma and its orderNo, and the leading comma is cut
                // off: checked options A and C give "A,C", and none gives an empty string.
                sb.append(",");
                sb.append(mData.get(i).orderNo);
            }
        }

        if(sb.length() > 0) {
            return sb.substring(1);
        } else {
            return "";
        }
    }

    public String getCorrectAnswer() {
        StringBuilder sb = new StringBuilder("");
        // Same format as getUserAnswer, but built from the options marked correct, independent of
        // what is checked.
        for (ExamineQuestionOption examineQuestionOption : mData) {
            if (examineQuestionOption.isCorrect()) {
                sb.append(",");
                sb.append(examineQuestionOption.orderNo);
            }
        }

        if(sb.length() > 0) {
            return sb.substring(1);
        } else {
            return "";
        }
    }
}
