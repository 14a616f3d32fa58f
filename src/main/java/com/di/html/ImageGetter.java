/*
 * Maps an image source string from the HTML to the Drawable shown for it.
 */
package com.di.html;

import android.graphics.drawable.Drawable;

public interface ImageGetter {

	Drawable getDrawable(final String source);
}
