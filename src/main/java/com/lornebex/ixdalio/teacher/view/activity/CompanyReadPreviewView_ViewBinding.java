/*
 * Connects a CompanyReadPreviewView to three views found by id under the given root: the title
 * text, the state view and the tab RecyclerView. unbind sets these three fields back to null and
 * drops the target. Calling unbind a second time throws.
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
import com.lornebex.ixdalio.teacher.R;

public class CompanyReadPreviewView_ViewBinding implements Unbinder {
  private CompanyReadPreviewView target;

  @UiThread
  public CompanyReadPreviewView_ViewBinding(CompanyReadPreviewView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws during construction. This happens before the
    // view's initView can use these fields.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.recyclerViewTabs = Utils.findRequiredViewAsType(source, R.id.recycler_view_tabs, "field 'recyclerViewTabs'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompanyReadPreviewView target = this.target;
    // The target is null only after an earlier unbind, so a repeated call fails here with a clear
    // message.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.stateView = null;
    target.recyclerViewTabs = null;
  }
}
