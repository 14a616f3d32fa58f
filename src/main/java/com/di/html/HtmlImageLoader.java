/*
 * Lets the HTML rendering code hand image fetching and sizing to the caller, which reports each
 * load's start, bitmap or failure through LoadCallback.
 */
package com.di.html;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public interface HtmlImageLoader {
	
	int getMaxWidth();
	
	Drawable getPlaceHolderDrawable();
	
	Drawable getFailureDrawable();
	
	boolean fitWidth();

	void loadImage(String imageUrl, LoadCallback callback);
	
	interface LoadCallback {
		void onPrepare();
		
		void onComplete(Bitmap bitmap);
		
		void onFailed(Throwable throwable);
	}
}
