package com.di.html;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Supplies the drawable of each HTML image: the loader's placeholder while it loads, then the
 * bitmap, or the failure drawable. Sizes come from the img tag's width and height (read first by
 * getImageSize), else from the drawable, scaled to the loader's maximum width. Without a loader
 * the parser's default image is shown.
 */
public class HtmlImageGetter implements ImageGetter {
	/**
	 * Attribute values may be quoted or bare; a value ends at a quote, space or '>'.
	 */
	private static final Pattern IMG_TAG = Pattern.compile("<img\\s[^>]*>", Pattern.CASE_INSENSITIVE);
	private static final Pattern IMG_ATTR = Pattern.compile(
			"\\s(src|width|height)\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

	private final Map<String, int[]> mImageSizes = new HashMap<String, int[]>();
	private TextView mTextView;
	private HtmlImageLoader mImageLoader;

	public void setTextView(TextView textView) {
		mTextView = textView;
	}

	public void setImageLoader(HtmlImageLoader imageLoader) {
		mImageLoader = imageLoader;
	}

	/**
	 * Remembers the width and height given in each img tag of the HTML, by src; tags without both
	 * in pixels are left out.
	 */
	public void getImageSize(String html) {
		// Only sizes from the latest HTML are kept.
		mImageSizes.clear();
		if (html == null) {
			return;
		}
		Matcher tag = IMG_TAG.matcher(html);
		while (tag.find()) {
			String src = null;
			int width = -1;
			int height = -1;
			Matcher attr = IMG_ATTR.matcher(tag.group());
			while (attr.find()) {
				String name = attr.group(1).toLowerCase();
				if (name.equals("src")) {
					src = attr.group(2);
				} else if (name.equals("width")) {
					width = parseSize(attr.group(2));
				} else {
					// group(1) is one of the three names, so this branch is height.
					height = parseSize(attr.group(2));
				}
			}
			if (src != null && width > 0 && height > 0) {
				mImageSizes.put(src, new int[]{width, height});
			}
		}
	}

	@Override
	public Drawable getDrawable(final String source) {
		if (mImageLoader == null) {
			return null;
		}
		// Returned at once with empty bounds; each loader callback replaces its content and size.
		final ImageDrawable drawable = new ImageDrawable();
		mImageLoader.loadImage(source, new HtmlImageLoader.LoadCallback() {
			@Override
			public void onPrepare() {
				show(drawable, mImageLoader.getPlaceHolderDrawable(), source);
			}

			@Override
			public void onComplete(Bitmap bitmap) {
				show(drawable, new BitmapDrawable(mTextView.getResources(), bitmap), source);
			}

			@Override
			public void onFailed(Throwable throwable) {
				show(drawable, mImageLoader.getFailureDrawable(), source);
			}
		});
		return drawable;
	}

	private void show(ImageDrawable target, Drawable drawable, String source) {
		if (drawable == null) {
			return;
		}
		int[] size = mImageSizes.get(source);
		int width = size != null ? size[0] : drawable.getIntrinsicWidth();
		int height = size != null ? size[1] : drawable.getIntrinsicHeight();
		int maxWidth = mImageLoader.getMaxWidth();
		// Example: 1200x600 with max 600 becomes 600x300. With fitWidth, smaller images are scaled
		// up too: 300x150 becomes 600x300. Height is multiplied before dividing to keep precision.
		if (width > 0 && maxWidth > 0 && (mImageLoader.fitWidth() || width > maxWidth)) {
			height = height * maxWidth / width;
			width = maxWidth;
		}
		// Intrinsic sizes are -1 when unknown and are clamped to 0.
		target.setDrawable(drawable, Math.max(width, 0), Math.max(height, 0));
		// Setting the text again lays the spans out with the new size.
		mTextView.post(new Runnable() {
			@Override
			public void run() {
				mTextView.setText(mTextView.getText());
			}
		});
	}

	private static int parseSize(String value) {
		try {
			// "100px" gives 100; "50%" or "auto" gives -1 and the size is ignored.
			return Integer.parseInt(value.toLowerCase().replace("px", ""));
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/**
	 * Draws whichever drawable the load has reached.
	 */
	private static class ImageDrawable extends Drawable {
		private Drawable mDrawable;

		void setDrawable(Drawable drawable, int width, int height) {
			drawable.setBounds(0, 0, width, height);
			mDrawable = drawable;
			// The outer bounds are what ImageSpan measures, so both drawables get the same size.
			setBounds(0, 0, width, height);
		}

		@Override
		public void draw(Canvas canvas) {
			if (mDrawable != null) {
				mDrawable.draw(canvas);
			}
		}

		@Override
		public void setAlpha(int alpha) {
		}

		@Override
		public void setColorFilter(ColorFilter colorFilter) {
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
