/*
 * Integer codes for device orientation passed to autoFullscreen; COMMON means no recognised band.
 */
package com.ixdalio.media;

public final class ORIENTATION
{
    public static final int COMMON   = -1;

    public static final int TOP    = 0;

    public static final int BOTTOM = 1;

    public static final int LEFT   = 2;

    public static final int RIGHT  = 3;
}
