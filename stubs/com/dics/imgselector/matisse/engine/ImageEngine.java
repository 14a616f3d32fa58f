/*
 * Stand-in for the Matisse image picker's com.dics.imgselector.matisse.engine.ImageEngine; no package registry serves
 * it, so this replacement is written from the app's use of it.
 */
package com.dics.imgselector.matisse.engine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * Loads pictures into the picker's views; the app supplies one backed by its image library.
 */
public interface ImageEngine {

    /** A grid cell, resize by resize pixels. */
    void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** A grid cell showing a GIF. */
    void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    /** A full picture, at most resizeX by resizeY. */
    void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** A full GIF picture, at most resizeX by resizeY. */
    void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    /** Whether loadGifImage can animate. */
    boolean supportAnimatedGif();
}
