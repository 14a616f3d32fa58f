/*
 * Binds the five views of StarCoinStoreView, a state view plus two container and grid pairs, by id
 * from a source view, and clears them in unbind. Each lookup uses findRequiredViewAsType, so a
 * missing view or one of the wrong class fails at bind time with the field name in the message.
 * Clearing the stored target first makes a second unbind throw.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;

public class StarCoinStoreView_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and the first unbind.
     */
    private StarCoinStoreView target;

    @UiThread
    public StarCoinStoreView_ViewBinding(StarCoinStoreView target, View source) {
        this.target = target;
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);

        target.llVirtualGoods = Utils.findRequiredViewAsType(source, R.id.ll_virtual_goods, "field 'llVirtualGoods'", LinearLayout.class);
        target.recyclerViewVirtualGoods = Utils.findRequiredViewAsType(source, R.id.recycler_view_virtual, "field 'recyclerViewVirtualGoods'", RecyclerView.class);

        target.llGoods = Utils.findRequiredViewAsType(source, R.id.ll_goods, "field 'llGoods'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        StarCoinStoreView target = this.target;
        // A repeated unbind hits this check because the target was already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.stateView = null;
        target.llVirtualGoods = null;
        target.recyclerViewVirtualGoods = null;
        target.llGoods = null;
        target.recyclerView = null;
    }
}
