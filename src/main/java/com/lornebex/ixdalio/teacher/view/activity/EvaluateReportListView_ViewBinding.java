/*
 * Binds EvaluateReportListView's four annotated views from an inflated layout and releases them on
 * unbind. The constructor throws if any id is missing or has the wrong type, and unbind can run
 * only once before it throws IllegalStateException.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class EvaluateReportListView_ViewBinding implements Unbinder {
    private EvaluateReportListView target;

    public EvaluateReportListView_ViewBinding(EvaluateReportListView target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.eval_list, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        EvaluateReportListView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeated unbind fails at the null check above
        // instead of touching the view again.
        this.target = null;

        // After this the view's fields are null, so any of its methods that use them would throw
        // NullPointerException.
        target.tvTitle = null;
        target.stateView = null;
        target.recyclerView = null;
        target.refreshLayout = null;
    }
}
