/*
 * Replaces the platform ellipsis on a TextView's last allowed line with its own "..." by cutting
 * the text where the layout starts ellipsizing. It waits for a global layout pass, since the
 * Layout only exists after measuring.
 */
package com.lornebex.ixdalio.teacher.util.view;

import android.text.Layout;
import android.view.ViewTreeObserver;
import android.widget.TextView;

/**
 * 首次布局后，将最后一行被省略的文字截断并以 "..." 结尾
 */
public class CustomEllipsizeEndStyle {
    /**
     * Set false once a pass completes, so the layout that the setText call below triggers is not
     * processed again.
     */
    private boolean isFirstLanding = true;

    private CustomEllipsizeEndStyle() {
    }

    private void set(final TextView textView, final int maxLine) {
        if (textView == null) return;

        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!isFirstLanding) return;
                Layout layout = textView.getLayout();
                if (layout != null) {
                    int lines = layout.getLineCount();
                    // With fewer lines than maxLine, or with nothing ellipsized, the flag stays
                    // set and later passes check again.
                    if (lines < maxLine) return;
                    if (layout.getEllipsisCount(lines - 1) == 0) return;
                    String str = textView.getText().toString();
                    // Example: if the last line's visible end is 120 and 8 characters are
                    // ellipsized, the text is cut to its first 112 characters, trimmed, and given
                    // "...".
                    String newStr = str
                            .substring(0, layout.getLineVisibleEnd(lines - 1) - layout.getEllipsisCount(lines - 1))
                            .trim()
                            .concat("...");
                    textView.setText(newStr);
                }
                isFirstLanding = false;
            }
        });
    }

    /**
     * A new instance per call gives each TextView its own first-pass flag.
     */
    public static void apply(TextView textView, int maxLine) {
        new CustomEllipsizeEndStyle().set(textView, maxLine);
    }
}
