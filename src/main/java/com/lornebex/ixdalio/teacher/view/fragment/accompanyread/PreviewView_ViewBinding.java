/*
 * Connects PreviewView's nine view fields to views looked up by id in a root view, and releases
 * them again. PreviewView's methods rely on these fields, so binding must finish before any of
 * them run, and unbind may be called only once per binding.
 */
package com.lornebex.ixdalio.teacher.view.fragment.accompanyread;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.ixdalio.media.CommonVideoPlayer;
import com.lornebex.ixdalio.teacher.R;

public class PreviewView_ViewBinding implements Unbinder {
  private PreviewView target;

  public PreviewView_ViewBinding(PreviewView target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is absent or the view has another
    // type, so a layout and field mismatch fails here rather than later.
    target.stateViewContent = Utils.findRequiredViewAsType(source, R.id.state_view_content, "field 'stateViewContent'", StateView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvPushStartFlag = Utils.findRequiredViewAsType(source, R.id.tv_push_start_flag, "field 'tvPushStartFlag'", TextView.class);
    // The video player is bound as CommonVideoPlayer, so the layout's video_player element must be
    // that class or a subclass.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", CommonVideoPlayer.class);
    target.tvGuideContent = Utils.findRequiredViewAsType(source, R.id.tv_guide_content, "field 'tvGuideContent'", TextView.class);
    target.tvGuideContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_guide_content_title, "field 'tvGuideContentTitle'", TextView.class);
    target.recyclerViewQus = Utils.findRequiredViewAsType(source, R.id.recycler_view_question, "field 'recyclerViewQus'", RecyclerView.class);
    target.btnReadBook = Utils.findRequiredViewAsType(source, R.id.btn_read_book, "field 'btnReadBook'", Button.class);
    target.flVideoPlayer = Utils.findRequiredViewAsType(source, R.id.fl_video_player, "field 'flVideoPlayer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    PreviewView target = this.target;
    // Clearing target first turns a second unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled, so the host keeps no references to views of the released
    // layout.
    target.stateViewContent = null;
    target.tvTime = null;
    target.tvPushStartFlag = null;
    target.videoPlayer = null;
    target.tvGuideContent = null;
    target.tvGuideContentTitle = null;
    target.recyclerViewQus = null;
    target.btnReadBook = null;
    target.flVideoPlayer = null;
  }
}
