/*
 * Binds the inflated views of AccompanyReadListView into its fields by id and clears them again on
 * unbind. The constructor fetches each required view under the root and stores it directly in the
 * target's fields; unbind nulls the same fields. Construction must follow inflation of the
 * matching layout, and unbind works only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class AccompanyReadListView_ViewBinding implements Unbinder {
  /**
   * Holds the view being bound. unbind sets it to null so that a second call can be detected.
   */
  private AccompanyReadListView target;

  /**
   * A missing id or a view of an unexpected type stops binding here with an error that names the
   * quoted field.
   */
  public AccompanyReadListView_ViewBinding(AccompanyReadListView target, View source) {
    this.target = target;

    // topView and topCommonView are fetched as plain View with no type check, because the list
    // view only adjusts their layout params and visibility.
    target.topView = Utils.findRequiredView(source, R.id.view_top, "field 'topView'");
    target.ivTopBg = Utils.findRequiredViewAsType(source, R.id.iv_top_bg, "field 'ivTopBg'", ImageView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.stateViewList = Utils.findRequiredViewAsType(source, R.id.state_view_list, "field 'stateViewList'", StateView.class);
    target.tvTopContent = Utils.findRequiredViewAsType(source, R.id.tv_top_content, "field 'tvTopContent'", TextView.class);
    target.tvTopTitle = Utils.findRequiredViewAsType(source, R.id.tv_top_title, "field 'tvTopTitle'", TextView.class);
    target.flTop = Utils.findRequiredViewAsType(source, R.id.fl_top, "field 'flTop'", FrameLayout.class);
    target.topCommonView = Utils.findRequiredView(source, R.id.view_common_top_bg, "field 'topCommonView'");
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar_layout, "field 'appBarLayout'", AppBarLayout.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar_layout, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.llCommonTitle = Utils.findRequiredViewAsType(source, R.id.ll_common_title, "field 'llCommonTitle'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccompanyReadListView target = this.target;
    // Calling unbind twice throws instead of silently clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the target's fields are null, so initView, setAppBarState and the getters must
    // not run on an unbound view.
    target.topView = null;
    target.ivTopBg = null;
    target.stateView = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.stateViewList = null;
    target.tvTopContent = null;
    target.tvTopTitle = null;
    target.flTop = null;
    target.topCommonView = null;
    target.appBarLayout = null;
    target.collapsingToolbarLayout = null;
    target.toolbar = null;
    target.llCommonTitle = null;
  }
}
