/*
 * Handles taps on rendered images, given all URLs and an index, and taps on links.
 */
package com.di.html;

import android.content.Context;

import java.util.List;

public interface OnTagClickListener {

	void onImageClick(Context context, List<String> urls, int position);
	
	void onLinkClick(Context context, String url);
}
