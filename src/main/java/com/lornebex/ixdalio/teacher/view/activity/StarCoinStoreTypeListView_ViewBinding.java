/*
 * Binds the four views of StarCoinStoreTypeListView by id from a source view and later clears
 * them. The constructor looks up each id with findRequiredViewAsType, which fails when a view is
 * absent or of the wrong class and names the field in its message. unbind nulls the target
 * reference before the fields, so a second call throws instead of running again.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class StarCoinStoreTypeListView_ViewBinding implements Unbinder {
    /**
     * Holds the bound view until unbind; null afterwards marks the bindings as cleared.
     */
    private StarCoinStoreTypeListView target;

    @UiThread
    public StarCoinStoreTypeListView_ViewBinding(StarCoinStoreTypeListView target, View source) {
        this.target = target;
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.tvSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tvSubTitle'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        StarCoinStoreTypeListView target = this.target;
        // Guards against a repeated unbind, which would otherwise find no target to clear.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateView = null;
        target.tvSubTitle = null;
        target.refreshLayout = null;
        target.recyclerView = null;
    }
}
