/*
 * Shows a single image in full-screen. initView colors the status bar, makes the title bar
 * transparent and hides the title. loadImage puts the StateView into its loading layout, has Glide
 * fetch the URL into ivLoader and switches to the data or error layout from Glide's callbacks.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.widget.stateview.StateView;
import com.app.base.widget.stateview.exception.EmptyException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;

public class ImageLoaderView extends BaseView{

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.iv_loader)
    ImageView ivLoader;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_image_loader;
    }

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, Color.parseColor("#0A61E6"));
        StatusBarTool.getInstance().setStatusBarMode(mActivity,false);
        rlTitle.setBackgroundColor(Color.TRANSPARENT);
        // With the title text hidden here, setTitle changes text that stays invisible unless
        // tvTitle is shown again.
        tvTitle.setVisibility(View.GONE);
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public StateView getStateView(){
        return stateView;
    }

    /**
     * SIZE_ORIGINAL makes Glide decode the image at its own pixel size instead of scaling it to
     * the ImageView.
     */
    public void loadImage(String url){
        stateView.showLoadingLayout();

        Glide.with(mActivity)
                .load(url)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        stateView.showLayoutByException(new EmptyException("资源有问题，图片加载失败！"));
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        stateView.showDataLayout();
                        return false;
                    }
                })
                .into(ivLoader);
    }
}
