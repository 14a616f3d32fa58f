/*
 * Adapts Glide to the image picker's loading interface so the picker can draw thumbnails and full
 * previews. Each method builds one Glide request from the given Context and Uri, sizes it with
 * override, and loads it straight into the ImageView. Thumbnail methods crop to a square and show
 * the placeholder while loading. Preview methods fit the image inside the given bounds at high
 * priority. GIFs animate only in the preview path.
 */
package com.lornebex.ixdalio.teacher.util.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.dics.imgselector.matisse.engine.ImageEngine;

/**
 * {@link ImageEngine} implementation using Glide.
 */
public class Glide4Engine implements ImageEngine {

    @Override
    public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // Decodes to a resize by resize bitmap that is center-cropped to fill the square cell, so
        // a tall image loses its top and bottom.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop())
            .into(imageView);
    }

    @Override
    public void loadGifThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
        // asBitmap decodes a GIF to a single still frame, so grid thumbnails never animate even
        // though supportAnimatedGif returns true.
        Glide.with(context)
            .asBitmap()
            .load(uri)
            .apply(new RequestOptions()
                .override(resize, resize)
                .placeholder(placeholder)
                .centerCrop())
            .into(imageView);
    }

    @Override
    public void loadImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // Without asBitmap or asGif, Glide picks the decoder from the data, and fitCenter keeps
        // the whole image visible inside resizeX by resizeY.
        Glide.with(context)
            .load(uri)
            .apply(new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter())
            .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri) {
        // asGif forces the GIF decoder, so the preview animates inside the same fitted bounds as
        // loadImage.
        Glide.with(context)
            .asGif()
            .load(uri)
            .apply(new RequestOptions()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)
                .fitCenter())
            .into(imageView);
    }

    @Override
    public boolean supportAnimatedGif() {
        // Reporting true tells the picker that GIF previews may go through loadGifImage for
        // animation.
        return true;
    }
}
