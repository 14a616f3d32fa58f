/*
 * Stand-in for the Matisse image picker's com.dics.imgselector.matisse.SelectionCreator; no package registry serves
 * it, so this replacement is written from the app's use of it.
 */
package com.dics.imgselector.matisse;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.dics.imgselector.matisse.engine.ImageEngine;
import com.dics.imgselector.matisse.filter.Filter;
import com.dics.imgselector.matisse.ui.ImagePickerActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Options of one picker session; forResult opens the picker with them.
 */
public final class SelectionCreator {

    /** The options of the picker being opened; engines and filters cannot travel in an Intent. */
    public static SelectionCreator current;

    private final Matisse mMatisse;
    public final Set<MimeType> mimeTypes;
    public boolean countable;
    public int maxSelectable = 1;
    public final List<Filter> filters = new ArrayList<>();
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public float thumbnailScale = 0.5f;
    public int themeId;
    public ImageEngine imageEngine;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        mMatisse = matisse;
        this.mimeTypes = mimeTypes;
    }

    /** Picked images show their pick order instead of a tick. */
    public SelectionCreator countable(boolean countable) {
        this.countable = countable;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        filters.add(filter);
        return this;
    }

    /** An ActivityInfo.SCREEN_ORIENTATION_ value for the picker screen. */
    public SelectionCreator restrictOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    /** Thumbnails are decoded at this fraction of the cell size. */
    public SelectionCreator thumbnailScale(float scale) {
        this.thumbnailScale = scale;
        return this;
    }

    /** Style resource of the picker screen. */
    public SelectionCreator theme(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        this.imageEngine = imageEngine;
        return this;
    }

    /** Opens the picker; its result arrives in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        current = this;
        Intent intent = new Intent(mMatisse.mActivity, ImagePickerActivity.class);
        if (mMatisse.mFragment != null) {
            mMatisse.mFragment.startActivityForResult(intent, requestCode);
        } else {
            mMatisse.mActivity.startActivityForResult(intent, requestCode);
        }
    }
}
