package com.app.base.widget.banner;

import android.view.View;

/**
 * Applies outline-based styling to a single view; setRound needs API 21 or newer.
 */
public class ViewStyleSetter {

    private View mView;

    public ViewStyleSetter(View view) {
        mView = view;
    }

    /**
     * Clips the owner view to a rounded rectangle outline.
     *
     * @param cornerRadius the size of round corner
     */
    public void setRound(float cornerRadius) {
        mView.setClipToOutline(true);
        mView.setOutlineProvider(new RoundViewOutlineProvider(cornerRadius));
    }

    /**
     * Stops clipping the view to its outline.
     *
     * @see #setRound(float)
     */
    public void clearShapeStyle() {
        // The outline provider stays set, so calling setRound again restores the same clipping.
        mView.setClipToOutline(false);
    }
}
