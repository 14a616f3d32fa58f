/*
 * Connects FeedBackView's annotated views to an inflated layout and releases them. The constructor
 * runs each lookup against source and writes the result straight into the target's package-private
 * fields, so this class must stay in FeedBackView's package. unbind reverses every assignment and
 * works once only. The layout must contain all ten ids, or binding fails before the view can use
 * any of them.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.base.widget.stateview.StateView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

/**
 * Fills the ten view fields of FeedBackView.
 */
public class FeedBackView_ViewBinding implements Unbinder {
    private FeedBackView target;

    public FeedBackView_ViewBinding(FeedBackView target, View source) {
        this.target = target;

        // Lookup order does not matter, since each id is found independently. A missing id, or a
        // view of another class, throws at that line and names the quoted field.
        target.stateView = Utils.findRequiredViewAsType(source, R.id.state_view, "field 'stateView'", StateView.class);
        target.titleView = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'titleView'", TitleCommonView.class);
        target.tv_1 =  Utils.findRequiredViewAsType(source,R.id.tv_1,"field 'tv_1'",TextView.class);
        target.tv_2 =  Utils.findRequiredViewAsType(source,R.id.tv_2,"field 'tv_2'",TextView.class);
        target.tv_3 =  Utils.findRequiredViewAsType(source,R.id.tv_3,"field 'tv_3'",TextView.class);
        target.tv_4 =  Utils.findRequiredViewAsType(source,R.id.tv_4,"field 'tv_4'",TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source,R.id.et_content,"field 'etContent'", EditText.class);
        target.rvImg = Utils.findRequiredViewAsType(source,R.id.recycler_view_img,"field 'rvImg'",RecyclerView.class);
        target.llAlbum = Utils.findRequiredViewAsType(source,R.id.ll_album,"field 'llAlbum'", LinearLayout.class);
        target.llCamera = Utils.findRequiredViewAsType(source,R.id.ll_camera,"field 'llCamera'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FeedBackView target = this.target;
        // A second call finds target already cleared and throws IllegalStateException instead of
        // repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so a newly bound view has to be added
        // in both places.
        target.stateView = null;
        target.titleView = null;
        target.tv_1 = null;
        target.tv_2 = null;
        target.tv_3 = null;
        target.tv_4 = null;
        target.etContent = null;
        target.rvImg = null;
        target.llAlbum = null;
        target.llCamera = null;
    }
}
