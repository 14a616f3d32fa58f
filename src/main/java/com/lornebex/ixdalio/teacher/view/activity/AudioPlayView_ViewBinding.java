/*
 * Butter Knife binding for AudioPlayView: the constructor looks up every @BindView field in the
 * inflated source view by its id and assigns it, and unbind clears them all. The view's null
 * checks in setMaxPosition and setCurPosition rely on these fields becoming null after unbind.
 * Each instance binds one target and can be unbound only once.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.lv.NoScrollListView;
import com.app.base.widget.scroll.ContentScrollView;
import com.app.base.widget.scroll.ScrollLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.AudioPlayChapterHeaderView;

public class AudioPlayView_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null here marks the bindings as already
     * cleared.
     */
    private AudioPlayView target;

    public AudioPlayView_ViewBinding(AudioPlayView target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with an exception naming the field when the id is missing
        // from the layout or the view has another type, so a layout change that drops one of these
        // ids breaks binding at once.
        target.ivCoverBg = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg, "field 'ivCoverBg'", ImageView.class);
        target.ivTitleRight = Utils.findRequiredViewAsType(source, R.id.iv_title_right, "field 'ivTitleRight'", ImageView.class);
        target.tvChapterName = Utils.findRequiredViewAsType(source, R.id.tv_chapter_name, "field 'tvChapterName'", TextView.class);
        target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
        target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.tv_play_time, "field 'tvPlayTime'", TextView.class);
        target.playBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_play, "field 'playBar'", SeekBar.class);
        target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'tvTotalTime'", TextView.class);
        target.ivPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        target.ivLast = Utils.findRequiredViewAsType(source, R.id.iv_last, "field 'ivLast'", ImageView.class);
        target.ivNext = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'ivNext'", ImageView.class);
        target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", ScrollLayout.class);
        target.contentScrollView = Utils.findRequiredViewAsType(source, R.id.content_scroll_layout, "field 'contentScrollView'", ContentScrollView.class);
        target.llTopView = Utils.findRequiredViewAsType(source, R.id.ll_top_player_view, "field 'llTopView'", LinearLayout.class);
        target.audioPlayChapterHeaderView = Utils.findRequiredViewAsType(source, R.id.audio_chapter_header_view, "field 'audioPlayChapterHeaderView'", AudioPlayChapterHeaderView.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", NoScrollListView.class);
    }

    @Override
    public void unbind() {
        AudioPlayView target = this.target;
        // A second unbind call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so this binder no longer holds the
        // view.
        this.target = null;

        // Nulling every bound field lets the views be collected, and any later widget call without
        // a null check would throw.
        target.ivCoverBg = null;
        target.ivTitleRight = null;
        target.tvChapterName = null;
        target.ivCover = null;
        target.tvPlayTime = null;
        target.playBar = null;
        target.tvTotalTime = null;
        target.ivPlay = null;
        target.ivLast = null;
        target.ivNext = null;
        target.scrollLayout = null;
        target.contentScrollView = null;
        target.llTopView = null;
        target.audioPlayChapterHeaderView = null;
        target.listView = null;
    }
}
