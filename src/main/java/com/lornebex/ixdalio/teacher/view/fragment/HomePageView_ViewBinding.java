/*
 * Binds the home page's views to fields of a HomePageView. The constructor looks up each view by
 * resource id in the given source view and stores it in the matching field on the target. unbind()
 * later clears those same fields so the fragment's view objects can be released. The constructor
 * must run once after the layout is inflated and before any code reads these fields. unbind() may
 * be called only once for each binding.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.banner.BannerLayout;
import com.app.base.widget.image.UICRoundImageView;
import com.app.base.widget.lv.TitleHRecyclerView;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class HomePageView_ViewBinding implements Unbinder {
  /**
   * Holds the view being bound until unbind() runs; null here means the bindings have already been
   * cleared.
   */
  private HomePageView target;

  /**
   * Must run on the UI thread, after source has been inflated from a layout that contains every id
   * below.
   */
  @UiThread
  public HomePageView_ViewBinding(HomePageView target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException if the id is not found or
    // the view has the wrong class; the quoted field name goes into that message, so the binding
    // fails at once instead of leaving a null field.
    target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvMessageNumber = Utils.findRequiredViewAsType(source, R.id.tv_message_number, "field 'tvMessageNumber'", TextView.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.uic_banner_view, "field 'bannerView'", BannerLayout.class);
    // Uses findRequiredView without a type, so topView is held as a plain View and the layout may
    // use any view class for that id.
    target.topView = Utils.findRequiredView(source, R.id.v_padding_top, "field 'topView'");
    target.rvFunctions = Utils.findRequiredViewAsType(source, R.id.recycler_view_functions, "field 'rvFunctions'", RecyclerView.class);
    // The hot, audio, good, all and course-video sections all use TitleHRecyclerView but are told
    // apart only by their ids; swapping two ids swaps the sections silently.
    target.hotTitleHRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_book_layout, "field 'hotTitleHRecyclerView'", TitleHRecyclerView.class);
    target.audioTitleHRecyclerView = Utils.findRequiredViewAsType(source, R.id.audio_book_layout, "field 'audioTitleHRecyclerView'", TitleHRecyclerView.class);
    target.goodTitleHRecyclerView = Utils.findRequiredViewAsType(source, R.id.good_book_layout, "field 'goodTitleHRecyclerView'", TitleHRecyclerView.class);
    target.allTitleHRecyclerView = Utils.findRequiredViewAsType(source, R.id.all_book_layout, "field 'allTitleHRecyclerView'", TitleHRecyclerView.class);
    target.videoTitleHRecyclerView = Utils.findRequiredViewAsType(source, R.id.course_video_layout, "field 'videoTitleHRecyclerView'", TitleHRecyclerView.class);
    target.llGoodWork = Utils.findRequiredViewAsType(source, R.id.ll_good_work, "field 'llGoodWork'", LinearLayout.class);
    target.rlGoodWorkContent = Utils.findRequiredViewAsType(source, R.id.rl_good_work_content, "field 'rlGoodWorkContent'", RelativeLayout.class);
    target.tvGoodWorkMore = Utils.findRequiredViewAsType(source, R.id.tv_good_work_more, "field 'tvGoodWorkMore'", TextView.class);
    target.tvGoodWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_good_work_title, "field 'tvGoodWorkTitle'", TextView.class);
    target.tvGoodWorkContent = Utils.findRequiredViewAsType(source, R.id.tv_good_work_content, "field 'tvGoodWorkContent'", TextView.class);
    // The cover, writer-name, writer-school, writer-class and time fields use generic ids such as
    // iv_cover and tv_time, so if the layout reuses those ids, the lookup returns whichever match
    // it finds first.
    target.ivGoodWorkCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivGoodWorkCover'", UICRoundImageView.class);
    target.tvGoodWorkWriterName = Utils.findRequiredViewAsType(source, R.id.tv_writer_name, "field 'tvGoodWorkWriterName'", TextView.class);
    target.tvGoodWorkWriterSchool = Utils.findRequiredViewAsType(source, R.id.tv_writer_school, "field 'tvGoodWorkWriterSchool'", TextView.class);
    target.tvGoodWorkWriterClass = Utils.findRequiredViewAsType(source, R.id.tv_writer_class, "field 'tvGoodWorkWriterClass'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlSearchLayout = Utils.findRequiredViewAsType(source, R.id.rl_search_layout, "field 'rlSearchLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePageView target = this.target;
    // A second call to unbind() fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views, so the binding drops its link to the fragment even if
    // a later line throws.
    this.target = null;

    // Every field set in the constructor is nulled here; a field added to the constructor needs a
    // matching line in this list.
    target.stateView = null;
    target.refreshLayout = null;
    target.tvMessageNumber = null;
    target.bannerView = null;
    target.topView = null;
    target.rvFunctions = null;
    target.hotTitleHRecyclerView = null;
    target.audioTitleHRecyclerView = null;
    target.goodTitleHRecyclerView = null;
    target.allTitleHRecyclerView = null;
    target.videoTitleHRecyclerView = null;
    target.llGoodWork = null;
    target.rlGoodWorkContent = null;
    target.tvGoodWorkMore = null;
    target.tvGoodWorkTitle = null;
    target.tvGoodWorkContent = null;
    target.ivGoodWorkCover = null;
    target.tvGoodWorkWriterName = null;
    target.tvGoodWorkWriterSchool = null;
    target.tvGoodWorkWriterClass = null;
    target.tvTime = null;
    target.rlSearchLayout = null;
  }
}
