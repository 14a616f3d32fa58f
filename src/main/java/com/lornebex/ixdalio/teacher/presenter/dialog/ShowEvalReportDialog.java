package com.lornebex.ixdalio.teacher.presenter.dialog;

import com.app.base.widget.dialog.CommonDialog;
import com.app.base.widget.dialog.CommonDialogBean;
import com.app.base.widget.dialog.DialogButtonType;
import com.app.base.widget.dialog.DialogCallback;

/**
 * Warns that only part of the class has finished the evaluation before the class report opens.
 */
public class ShowEvalReportDialog extends CommonDialog {

    /**
     * @param evalNum 已完成测评的人数
     * @param allNum  班级总人数
     */
    public ShowEvalReportDialog(int evalNum, int allNum) {
        CommonDialogBean bean = new CommonDialogBean();
        bean.title = "提示";
        // For example, 18 done out of 40 gives "本次测评已完成18人，共40人……".
        bean.message = String.format("本次测评已完成%d人，共%d人，报告仅统计已完成的学生，是否查看报告？", evalNum, allNum);
        bean.yesButton = "查看报告";
        bean.noButton = "取消";
        setBean(bean);
    }

    /**
     * The callback runs on 查看报告 and closes the dialog itself; 取消 just closes it.
     */
    public void setCallback(Callback callback) {
        // The cast picks the DialogCallback overload in CommonDialog rather than this class's own
        // setCallback.
        super.setCallback((DialogCallback) type -> {
            if (type == DialogButtonType.BUTTON_YES) {
                callback.onCall();
            } else {
                // Any button other than yes, 取消 included, only closes.
                dismiss();
            }
        });
    }

    public interface Callback {
        void onCall();
    }
}
