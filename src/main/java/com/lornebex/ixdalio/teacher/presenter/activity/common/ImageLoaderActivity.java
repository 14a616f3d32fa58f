/*
 * Shows a single image under a title. newInstance starts the screen with the title and image URL
 * in the extras "TITLE" and "IMAGE". inCreate reads them back, passes them to ImageLoaderView, and
 * shows an empty state when there is no URL. The back icon closes the screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.CommonModel;
import com.lornebex.ixdalio.teacher.view.activity.ImageLoaderView;

public class ImageLoaderActivity extends ActivityPresenter<CommonModel, ImageLoaderView> {

    /**
     * These extra keys must match the ones read in inCreate, or the screen opens blank.
     */
    public static void newInstance(Context context, String title, String imageUrl) {

        Intent intent = new Intent(context, ImageLoaderActivity.class);
        intent.putExtra("TITLE", title);
        intent.putExtra("IMAGE", imageUrl);
        context.startActivity(intent);
    }

    @Override
    public Class<ImageLoaderView> getRootViewClass() {
        return ImageLoaderView.class;
    }

    @Override
    public Class<CommonModel> getRootModelClass() {
        return CommonModel.class;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {

        String title = getIntent().getStringExtra("TITLE");
        String path = getIntent().getStringExtra("IMAGE");

        getViewRef().setTitle(title);

        // A missing or empty path shows the view's empty state through EmptyException, and no load
        // is attempted.
        if (!TextUtils.isEmpty(path)) {
            getViewRef().loadImage(path);
        } else {
            getViewRef().getStateView().showLayoutByException(new EmptyException());
        }


        // Registers the back icon so that its clicks reach onClick below.
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back});
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Only the back icon is handled here; other clicks get just the base onClick behavior.
        if (view.getId() == R.id.iv_title_back) {
            finish();
        }
    }

    @Override
    public <T> void onSuccess(T t) {

    }
}
