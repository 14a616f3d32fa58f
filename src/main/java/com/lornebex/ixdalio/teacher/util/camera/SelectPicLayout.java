/*
 * Inflates the picture-source panel into this frame and wires its album and camera entries to
 * SelectPicUtil through ViewTool's debounced click handling.
 */
package com.lornebex.ixdalio.teacher.util.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lornebex.ixdalio.teacher.R;

/**
 *  包括相册和相机的选择布局
 * */

public class SelectPicLayout extends FrameLayout{

    private LinearLayout llAlbum, llCamera;

    public SelectPicLayout(Context context) {
        // Every constructor chains down to the three-argument one, so initView runs exactly once
        // per instance.
        this(context, null);
    }

    public SelectPicLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectPicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        removeAllViews();
        // With a null root, the inflated panel's own layout_* attributes are dropped, and addView
        // gives it default frame parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_select_pictures, null);
        addView(view);

        llAlbum = (LinearLayout) view.findViewById(R.id.ll_album);
        llCamera = (LinearLayout) view.findViewById(R.id.ll_camera);
        // Both entries share ViewTool's single click timestamp, so tapping album then camera
        // within 800 ms blocks the second tap.
        ViewTool.setLimitClickView(llAlbum,SelectPicUtil::toAlbum);
        ViewTool.setLimitClickView(llCamera,SelectPicUtil::toCamera);
    }



}
