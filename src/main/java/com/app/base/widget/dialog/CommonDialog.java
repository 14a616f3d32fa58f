/*
 * Prompt dialog built from a CommonDialogBean: createDialog inflates the layout, fills the title,
 * message and buttons from the bean, lets a ChangeStyleCallback restyle the views, then hands the
 * view to getBaseDialog. Button clicks report BUTTON_YES or BUTTON_NO to a DialogCallback. The
 * bean and callbacks must be set before the dialog is created.
 */
package com.app.base.widget.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.frame.util.viewlistener.OnSingleClickListener;

/**
 * 通用提示弹窗
 */
public class CommonDialog extends BaseDialog implements View.OnClickListener {

    private CommonDialogBean mCommonDialogBean;
    private DialogCallback mCallback;

    public void setBean(CommonDialogBean commonDialogBean) {
        mCommonDialogBean = commonDialogBean;
    }

    public void setCallback(DialogCallback callback) {
        mCallback = callback;
    }

    private ChangeStyleCallback mChangeStyleCallback;

    public void setChangeStyleCallback(ChangeStyleCallback changeStyleCallback) {
        mChangeStyleCallback = changeStyleCallback;
    }

    @Override
    public Dialog createDialog() {
        //通用配置
        View contentView = LayoutInflater.from(getActivity())
                .inflate(R.layout.dialog_common, null);
        TextView title = contentView.findViewById(R.id.tv_title);
        TextView message = contentView.findViewById(R.id.tv_message);
        TextView sure = contentView.findViewById(R.id.tv_sure);
        TextView cancel = contentView.findViewById(R.id.tv_cancel);
        // Both buttons hand this dialog's onClick to an OnSingleClickListener.
        cancel.setOnClickListener(new OnSingleClickListener(this));
        sure.setOnClickListener(new OnSingleClickListener(this));

        // With no bean, the views keep whatever the layout defines.
        if (mCommonDialogBean != null) {
            //标题
            if (TextUtils.isEmpty(mCommonDialogBean.title)) {
                title.setVisibility(View.GONE);
            } else {
                title.setVisibility(View.VISIBLE);
                title.setText(mCommonDialogBean.title);
            }

            //内容
            if (TextUtils.isEmpty(mCommonDialogBean.message)) {
                message.setVisibility(View.GONE);
            } else {
                message.setVisibility(View.VISIBLE);
                message.setText(mCommonDialogBean.message);
            }

            //type
            if (mCommonDialogBean.type == DialogButtonType.BUTTON_NO) {
                cancel.setVisibility(View.VISIBLE);
                sure.setVisibility(View.GONE);

                cancel.setText(mCommonDialogBean.noButton);
            } else if (mCommonDialogBean.type == DialogButtonType.BUTTON_YES) {
                sure.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);

                sure.setText(mCommonDialogBean.yesButton);
            } else {
                cancel.setVisibility(View.VISIBLE);
                sure.setVisibility(View.VISIBLE);

                sure.setText(mCommonDialogBean.yesButton);
                cancel.setText(mCommonDialogBean.noButton);
            }
        }

        //configuration
        if (mChangeStyleCallback != null) {
            mChangeStyleCallback.setStyle(title, message, sure, cancel);
        }

        return getBaseDialog(contentView);
    }

    @Override
    public int getWindowWidth() {
        // Leaves 40 dp on each side: a 1080 px screen at density 3 gives 1080 - 240 = 840 px.
        return getScreenWidth() - dp2Px(80);
    }

    @Override
    public void onClick(View v) {
        // Only reports which button was hit; nothing here dismisses the dialog, so the callback
        // must do that if wanted.
        int i = v.getId();
        if (i == R.id.tv_sure) {
            if (mCallback != null) {
                mCallback.callback(DialogButtonType.BUTTON_YES);
            }
        } else if (i == R.id.tv_cancel) {
            if (mCallback != null) {
                mCallback.callback(DialogButtonType.BUTTON_NO);
            }
        }
    }
}
