/*
 * Stand-in for the Matisse image picker's com.dics.imgselector.matisse.MimeType; no package registry serves
 * it, so this replacement is written from the app's use of it.
 */
package com.dics.imgselector.matisse;

import java.util.EnumSet;
import java.util.Set;

/**
 * Image types the picker lists.
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mName;

    MimeType(String name) {
        mName = name;
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    /** The MIME type string, e.g. "image/png". */
    @Override
    public String toString() {
        return mName;
    }
}
