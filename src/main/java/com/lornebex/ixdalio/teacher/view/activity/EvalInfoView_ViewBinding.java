/*
 * Connects EvalInfoView's seven annotated view fields to the views of an inflated layout and later
 * releases them. The constructor looks up each id in source and assigns the result to the target;
 * unbind clears the same fields and may run only once per binding.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lornebex.ixdalio.teacher.R;

public class EvalInfoView_ViewBinding implements Unbinder {
    private EvalInfoView target;

    public EvalInfoView_ViewBinding(EvalInfoView target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is not of the given
        // class; the quoted field name appears in that error.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvMiniTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_mini, "field 'tvMiniTitle'", TextView.class);
        target.tvClazz = Utils.findRequiredViewAsType(source, R.id.tv_eval_info_clazz, "field 'tvClazz'", TextView.class);
        target.tvSupervise = Utils.findRequiredViewAsType(source, R.id.tv_eval_info_supervise, "field 'tvSupervise'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stu_list, "field 'recyclerView'", RecyclerView.class);
        target.tvEvalTip = Utils.findRequiredViewAsType(source, R.id.tv_eval_tip, "field 'tvEvalTip'", TextView.class);
        target.btnShowReport = Utils.findRequiredViewAsType(source, R.id.btn_eval_info_show_report, "field 'btnShowReport'", Button.class);
    }

    @Override
    public void unbind() {
        EvalInfoView target = this.target;
        // A second unbind finds target already cleared and throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields means EvalInfoView no longer holds references to the layout's views
        // after unbind.
        target.tvTitle = null;
        target.tvMiniTitle = null;
        target.tvClazz = null;
        target.tvSupervise = null;
        target.recyclerView = null;
        target.tvEvalTip = null;
        target.btnShowReport = null;
    }
}
