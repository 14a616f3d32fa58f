/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLColor,
 * written from the calls the reader code makes.
 */
package org.geometerplus.zlibrary.core.util;

/**
 * An opaque RGB colour, each component 0..255.
 */
public final class ZLColor {
    public final short Red;
    public final short Green;
    public final short Blue;

    public ZLColor(int r, int g, int b) {
        Red = (short) (r & 0xFF);
        Green = (short) (g & 0xFF);
        Blue = (short) (b & 0xFF);
    }
}
