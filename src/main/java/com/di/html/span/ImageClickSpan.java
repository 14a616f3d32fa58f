package com.di.html.span;

import android.content.Context;
import android.text.style.ClickableSpan;
import android.view.View;

import com.di.html.OnTagClickListener;

import java.util.List;

/**
 * Makes one image of rendered HTML tappable: a tap hands the listener every image URL of the text
 * and this image's position among them.
 */
public class ImageClickSpan extends ClickableSpan {
	private final Context mContext;
	private final List<String> mUrls;
	private final int mPosition;
	private OnTagClickListener mListener;

	public ImageClickSpan(Context context, List<String> urls, int position) {
		mContext = context;
		mUrls = urls;
		// Index of this image in urls.
		mPosition = position;
	}

	/**
	 * With no listener a tap does nothing.
	 */
	public void setListener(OnTagClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View widget) {
		if (mListener != null) {
			// Passes the Context given at construction, not the widget's.
			mListener.onImageClick(mContext, mUrls, mPosition);
		}
	}
}
