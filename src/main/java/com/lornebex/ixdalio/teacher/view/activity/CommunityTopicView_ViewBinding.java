/*
 * Connects a CommunityTopicView to the views of its layout and later disconnects them. The
 * constructor finds eleven views by id under the given source view, checks each one's type and
 * stores it in the matching target field. unbind sets the same fields back to null and drops the
 * target, so a CommunityTopicView must not use these fields after unbind.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CommunityTopicView_ViewBinding implements Unbinder {
  private CommunityTopicView target;

  @UiThread
  public CommunityTopicView_ViewBinding(CommunityTopicView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception when the id is missing under source or the view
    // is of another type. The quoted field description is part of that exception's message, so a
    // layout mismatch is caught here during construction.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
    target.etThoughtsTitle = Utils.findRequiredViewAsType(source, R.id.et_community_title, "field 'etThoughtsTitle'", EditText.class);
    target.etThoughtsContent = Utils.findRequiredViewAsType(source, R.id.et_community_content, "field 'etThoughtsContent'", EditText.class);
    target.tvThoughtsTip = Utils.findRequiredViewAsType(source, R.id.tv_community_text_tips, "field 'tvThoughtsTip'", TextView.class);
    target.rvImg = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'rvImg'", RecyclerView.class);
    target.ivGood = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'ivGood'", ImageView.class);
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.iv_top, "field 'ivTop'", ImageView.class);
    target.llAlbum = Utils.findRequiredViewAsType(source, R.id.ll_album, "field 'llAlbum'", LinearLayout.class);
    target.llCamera = Utils.findRequiredViewAsType(source, R.id.ll_camera, "field 'llCamera'", LinearLayout.class);
    // The field is filled from the id resize_layout, so the view with that id in the layout must
    // be a ScrollView.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommunityTopicView target = this.target;
    // The target is set to null by the first unbind, so calling unbind a second time throws
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding lets go of the target before clearing its fields, so it no longer holds the view
    // after this call.
    this.target = null;

    target.stateView = null;
    target.titleView = null;
    target.etThoughtsTitle = null;
    target.etThoughtsContent = null;
    target.tvThoughtsTip = null;
    target.rvImg = null;
    target.ivGood = null;
    target.ivTop = null;
    target.llAlbum = null;
    target.llCamera = null;
    target.scrollView = null;
  }
}
