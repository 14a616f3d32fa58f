/*
 * Connects ImageLoaderView's title bar, title text, state view and image view to the views under a
 * root view. unbind then clears those fields and the stored target, and it may run only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;

public class ImageLoaderView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind to record that the bindings are cleared.
   */
  private ImageLoaderView target;

  @UiThread
  public ImageLoaderView_ViewBinding(ImageLoaderView target, View source) {
    this.target = target;

    // Throws if a required id is missing or has the wrong view type.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.ivLoader = Utils.findRequiredViewAsType(source, R.id.iv_loader, "field 'ivLoader'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageLoaderView target = this.target;
    // A second unbind call throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.tvTitle = null;
    target.stateView = null;
    target.ivLoader = null;
  }
}
