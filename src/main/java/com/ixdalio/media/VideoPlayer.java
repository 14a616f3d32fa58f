package com.ixdalio.media;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The course-video player: CommonVideoPlayer as a layout widget, with its normal-screen size,
 * saved progress, thumbnail, play/complete listener and CustomSensorEventListener for fullscreen
 * on tilt.
 */
public class VideoPlayer extends CommonVideoPlayer
{
    public VideoPlayer(Context context)
    {
        super(context);
    }

    /**
     * Used when the player is declared in a layout XML file.
     */
    public VideoPlayer(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
