/*
 * Renders an HTML string into a TextView with tappable images. The image getter receives the view,
 * the loader and the raw HTML before parsing. The parsed text is then rescanned so that each image
 * span gets an ImageClickSpan over its range, and the view is given the text with a link movement
 * method.
 */
package com.di.html;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.app.base.tool.log.DLog;
import com.di.html.span.ImageClickSpan;

import java.util.ArrayList;
import java.util.List;

public class HtmlUtil {
	public static void format(String htmlText, final TextView textView,
			final HtmlImageLoader imageLoader, final OnTagClickListener listener) {
		final HtmlImageGetter getter = new HtmlImageGetter();
		getter.setTextView(textView);
		getter.setImageLoader(imageLoader);
		getter.getImageSize(htmlText);
		Spanned spanned = HtmlParser.fromHtml(htmlText, getter, null);
		SpannableStringBuilder htmlSpannable;
		if (spanned instanceof SpannableStringBuilder) {
			htmlSpannable = (SpannableStringBuilder) spanned;
		} else {
			htmlSpannable = new SpannableStringBuilder(spanned);
		}
		// One list object is handed to every ImageClickSpan while the loop is still adding to it,
		// and each span gets its own index i, which matches its URL's position in the list.
		List<String> imageUrls = new ArrayList<String>();
		ImageSpan[] imageSpans = htmlSpannable.getSpans(0,
				htmlSpannable.length(), ImageSpan.class);
		DLog.e("HTML:imageSpans.length=" + imageSpans.length);
		for (int i = 0; i < imageSpans.length; i++) {
			ImageSpan imageSpan = imageSpans[i];
			String originUrl = imageSpan.getSource();
			int start = htmlSpannable.getSpanStart(imageSpan);
			int end = htmlSpannable.getSpanEnd(imageSpan);
			imageUrls.add(originUrl);
			DLog.e("HTML:i=" + i + ", start=" + start + ", end=" + end);
			ImageClickSpan imageClickSpan = new ImageClickSpan(
					textView.getContext(), imageUrls, i);
			imageClickSpan.setListener(listener);
			ClickableSpan[] clickableSpans = htmlSpannable.getSpans(start, end,
					ClickableSpan.class);
			// Clickable spans already covering the image range are removed so that a tap on the
			// image reaches only the ImageClickSpan.
			if (clickableSpans != null) {
				// span already exists
				for (final ClickableSpan span : clickableSpans) {
					htmlSpannable.removeSpan(span);
				}
			}
			htmlSpannable.setSpan(imageClickSpan, start, end,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		// Without this movement method the TextView would not route taps to the clickable spans.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		textView.setText(htmlSpannable);
	}
}
