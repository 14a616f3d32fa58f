package com.di.html;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;

import org.xml.sax.XMLReader;

/**
 * Parses HTML with the platform parser, taking image drawables from an ImageGetter and unknown
 * tags to a TagHandler of this package; either may be null.
 */
public class HtmlParser {

	/**
	 * Returns a SpannableStringBuilder whose images are ImageSpans carrying their src.
	 */
	public static Spanned fromHtml(String source, final ImageGetter imageGetter,
			final TagHandler tagHandler) {
		// A null getter or handler stays null, so the platform parser uses its default image and
		// ignores unknown tags.
		Html.ImageGetter getter = imageGetter == null ? null : new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String src) {
				return imageGetter.getDrawable(src);
			}
		};
		Html.TagHandler handler = tagHandler == null ? null : new Html.TagHandler() {
			@Override
			public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
				tagHandler.handleTag(opening, tag, output, xmlReader);
			}
		};
		// Images arrive as ImageSpans whose source is the img src.
		return Html.fromHtml(source, getter, handler);
	}
}
