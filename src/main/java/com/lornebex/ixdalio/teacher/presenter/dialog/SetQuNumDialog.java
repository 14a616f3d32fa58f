package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.base.tool.UICDisplayTool;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.BaseDialog;

/**
 * Asks how many questions to draw at random from a book's question bank; the count is checked
 * against the bank size before it goes to OnSelectedListener.
 */
public class SetQuNumDialog extends BaseDialog {

    /**
     * Stays 0 until setQuNum is called, and then every confirm is refused with the empty-bank
     * toast.
     */
    private int mQuNum;
    private OnSelectedListener mOnSelectedListener;

    /**
     * @param bookId 出题的书（随机出题由调用方按此书请求）
     * @param quNum  该书题库的题目总数
     */
    public void setQuNum(String bookId, int quNum, OnSelectedListener onSelectedListener) {
        mQuNum = quNum;
        mOnSelectedListener = onSelectedListener;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_qu_num, null);
        TextView tvMessage = view.findViewById(R.id.tv_message);
        EditText etNum = view.findViewById(R.id.et_content);
        // Shows the bank size, so the teacher knows the upper limit before typing.
        tvMessage.setText(String.format("题库共%d题", mQuNum));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_sure).setOnClickListener(v -> {
            // Trimmed, so input made only of spaces counts as empty.
            Integer num = checkNum(etNum.getText().toString().trim());
            if (num == null) return;
            // Reached only with a valid count; a refused entry leaves the dialog open for another
            // try.
            dismiss();
            if (mOnSelectedListener != null) mOnSelectedListener.onSelected(num);
        });
        return getBaseDialog(view);
    }

    /**
     * Null, after a toast, when the text is not a count from 1 to the bank size.
     */
    private Integer checkNum(String text) {
        // An empty bank is checked before the input, so nothing typed can pass when quNum is 0 or
        // less.
        if (mQuNum <= 0) {
            UICToast.instance().showNormalToast("该书暂无题目");
            return null;
        }
        if (TextUtils.isEmpty(text)) {
            UICToast.instance().showNormalToast("请输入题目数量");
            return null;
        }
        int num = Integer.parseInt(text);
        // Both ends are inclusive: with a bank of 20, the counts 1 to 20 pass, and 0 or 21 are
        // refused.
        if (num < 1 || num > mQuNum) {
            UICToast.instance().showNormalToast(String.format("请输入1到%d之间的题目数量", mQuNum));
            return null;
        }
        return num;
    }

    @Override
    public int getWindowWidth() {
        // Screen width less 80dp, which leaves a margin on both sides.
        return displayMetrics.widthPixels - UICDisplayTool.dp2Px(80);
    }

    public interface OnSelectedListener {
        void onSelected(int num);
    }
}
