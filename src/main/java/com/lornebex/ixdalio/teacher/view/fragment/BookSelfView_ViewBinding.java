/*
 * Connects each view field of a BookSelfView to the view with the matching id in the given source
 * view, and sets them all back to null on unbind. findRequiredViewAsType is used for every lookup,
 * so a missing id or wrong view type fails during construction and names the field in its message.
 * unbind works only once, because it drops the target and throws on a later call.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;

public class BookSelfView_ViewBinding implements Unbinder {
    private BookSelfView target;

    public BookSelfView_ViewBinding(BookSelfView target, View source) {
        this.target = target;

        // All twelve fields are set in the constructor, so they can be used as soon as the binding
        // object exists.
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.main_app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.mBooksRLV = Utils.findRequiredViewAsType(source, R.id.swipe_target, "field 'mBooksRLV'", RecyclerView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolBarSearchIv = Utils.findRequiredViewAsType(source, R.id.iv_main_title_search, "field 'mToolBarSearchIv'", ImageView.class);
        target.mReadTimeContentLl = Utils.findRequiredViewAsType(source, R.id.ll_read_time_content, "field 'mReadTimeContentLl'", LinearLayout.class);
        target.mTitleNameTv = Utils.findRequiredViewAsType(source, R.id.tv_main_title, "field 'mTitleNameTv'", TextView.class);
        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'mEmptyLayout'", RelativeLayout.class);
        target.tvReadTimeHour = Utils.findRequiredViewAsType(source, R.id.tv_read_time_hour, "field 'tvReadTimeHour'", TextView.class);
        target.tvReadTimeMinute = Utils.findRequiredViewAsType(source, R.id.tv_read_time_minute, "field 'tvReadTimeMinute'", TextView.class);
        target.rlBookShelfTitle = Utils.findRequiredViewAsType(source, R.id.rl_bookshelf_title, "field 'rlBookShelfTitle'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        BookSelfView target = this.target;
        // A second call finds target already null and throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before its fields are cleared, so the binding keeps no
        // reference to the view afterwards.
        this.target = null;

        target.stateView = null;
        target.mAppBarLayout = null;
        target.refreshLayout = null;
        target.mBooksRLV = null;
        target.mToolbar = null;
        target.mToolBarSearchIv = null;
        target.mReadTimeContentLl = null;
        target.mTitleNameTv = null;
        target.mEmptyLayout = null;
        target.tvReadTimeHour = null;
        target.tvReadTimeMinute = null;
        target.rlBookShelfTitle = null;
    }
}
