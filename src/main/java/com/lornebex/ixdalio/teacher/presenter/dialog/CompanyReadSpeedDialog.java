/*
 * A dialog that binds its layout in createDialog, which also fires the model's request for the
 * read-speed rules. The answer arrives later in notifyData, which fills the title, the main text
 * and one TextView row per rule. notifyData ignores other data types and any answer that arrives
 * before the views exist.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadSpeedRuleBean;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadSpeedModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseCompanyReadSpeedRule;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.DialogController;

/**
 * Help for the read-speed option of an accompany-read plan: the rules come from the server
 * (getCompanyReadSpeedRule) each time the dialog opens.
 */
public class CompanyReadSpeedDialog extends DialogController<CompanyReadSpeedModel> {

    private TextView tvTitle;
    private TextView tvContent;
    private LinearLayout llContent;

    @Override
    public Class<CompanyReadSpeedModel> getRootModelClass() {
        return CompanyReadSpeedModel.class;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_company_read_speed, null);
        Dialog dialog = getBaseDialog(view);
        tvTitle = bindView(R.id.tv_title);
        tvContent = bindView(R.id.tv_content);
        llContent = bindView(R.id.ll_content);
        bindView(R.id.btn_ok).setOnClickListener(v -> dismiss());
        // Views are bound before the request, so notifyData has them to write into when the answer
        // arrives.
        getModelRef().getCompanyReadSpeedRule();
        return dialog;
    }

    @Override
    public <T> void notifyData(T data) {
        // tvContent stays null until createDialog has run, so an answer that arrives earlier is
        // dropped.
        if (!(data instanceof ResponseCompanyReadSpeedRule) || tvContent == null) return;
        ResponseCompanyReadSpeedRule.DATA rule = ((ResponseCompanyReadSpeedRule) data).data;
        if (rule == null) return;
        // An empty title keeps the one from the layout, while the content is set even when empty.
        if (!TextUtils.isEmpty(rule.title)) tvTitle.setText(rule.title);
        tvContent.setText(rule.content);
        // Rows from an earlier answer are removed so reopening does not repeat them.
        llContent.removeViews(1, llContent.getChildCount() - 1);
        if (rule.list == null) return;
        for (CompanyReadSpeedRuleBean bean : rule.list) {
            TextView row = new TextView(getActivity());
            // Padding is given in raw pixels, not dp, so the gap above each row is 16px on every
            // screen density.
            row.setPadding(0, 16, 0, 0);
            row.setText(bean.readSpeadTitle + "\n" + bean.readSpeadContent);
            llContent.addView(row);
        }
    }

    @Override
    public int windowWidthMargin() {
        return UICDisplayTool.dp2Px(20);
    }
}
