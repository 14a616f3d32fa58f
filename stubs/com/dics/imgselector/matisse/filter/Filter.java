/*
 * Stand-in for the Matisse image picker's com.dics.imgselector.matisse.filter.Filter; no package registry serves
 * it, so this replacement is written from the app's use of it.
 */
package com.dics.imgselector.matisse.filter;

import android.content.Context;
import android.net.Uri;

/**
 * A rule deciding which images may be picked; the picker asks every filter when an image is
 * tapped.
 */
public abstract class Filter {

    /** Returns the message shown when the image may not be picked, or null when it may. */
    public abstract String filter(Context context, Item item);

    /** One image of the device's media store. */
    public static class Item {
        public final Uri uri;
        public final String mimeType;
        /** Bytes. */
        public final long size;
        /** Pixels; 0 when the media store does not know them. */
        public final int width;
        public final int height;

        public Item(Uri uri, String mimeType, long size, int width, int height) {
            this.uri = uri;
            this.mimeType = mimeType;
            this.size = size;
            this.width = width;
            this.height = height;
        }
    }
}
