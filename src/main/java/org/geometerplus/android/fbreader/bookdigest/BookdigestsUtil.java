/*
 * Fills a color preview widget with a highlighting style's background color and hides its cross.
 * When the style is null or has no background color, it sets the background to 0 and shows the
 * cross instead.
 */
package org.geometerplus.android.fbreader.bookdigest;

import org.geometerplus.fbreader.book.HighlightingStyle;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;

import yuku.ambilwarna.widget.AmbilWarnaPrefWidgetView;

abstract class BookdigestsUtil {
	static void setupColorView(AmbilWarnaPrefWidgetView cView, HighlightingStyle style) {
		final ZLColor color = style != null ? style.getBackgroundColor() : null;
		final Integer hRgb = color != null ? ZLAndroidColorUtil.rgb(color) : null;
		if (hRgb != null) {
			cView.showCross(false);
			cView.setBackgroundColor(hRgb);
		} else {
			cView.showCross(true);
			cView.setBackgroundColor(0);
		}
	}
}
