/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLViewWidget,
 * the surface that shows the current page; the reader activity supplies it.
 */
package org.geometerplus.zlibrary.core.view;

public interface ZLViewWidget {
    /**
     * Drops anything cached for the page, so the next repaint lays it out again.
     */
    void reset();

    void repaint();

    /**
     * Height of the text area in pixels (an android View gives it already).
     */
    int getHeight();
}
