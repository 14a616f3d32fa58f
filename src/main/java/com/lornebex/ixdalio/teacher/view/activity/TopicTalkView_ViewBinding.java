/*
 * Binds TopicTalkView's eight view fields from its inflated layout and nulls them again on unbind.
 * Each lookup is required: an id missing from the layout, or one bound to a view of another type,
 * throws when the binding is constructed.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

public class TopicTalkView_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private TopicTalkView target;

  @UiThread
  public TopicTalkView_ViewBinding(TopicTalkView target, View source) {
    this.target = target;

    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.etThoughtsContent = Utils.findRequiredViewAsType(source, R.id.et_community_content, "field 'etThoughtsContent'", EditText.class);
    target.tvThoughtsTip = Utils.findRequiredViewAsType(source, R.id.tv_community_text_tips, "field 'tvThoughtsTip'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvImg'", RecyclerView.class);
    target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
    // The scroll view is looked up last, but each lookup stands alone, so the order of these lines
    // does not matter.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicTalkView target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every view field of the target is null, so a later call that touches them, such
    // as notifyTitleClickable, throws a NullPointerException.
    target.stateView = null;
    target.titleView = null;
    target.etThoughtsContent = null;
    target.tvThoughtsTip = null;
    target.rvImg = null;
    target.llAlbum = null;
    target.llCamera = null;
    target.scrollView = null;
  }
}
