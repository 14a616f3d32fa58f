/*
 * Runs text through an EditText whose only input filter is EmojiFilter and compares what remains.
 * Chinese, Latin letters, digits and both full- and half-width punctuation must survive. Emoji,
 * including sequences of several code points, must be removed whole.
 */
package com.app.base.tool.verify.filter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmojiFilterTest {

    private String typed(String input) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{new EmojiFilter()});
        // setText passes the text through the filters, so getText returns the filtered result.
        et.setText(input);
        return et.getText().toString();
    }

    @Test
    public void keepsTextDigitsAndPunctuation() {
        assertEquals("读书笔记 Day 1，很好!", typed("读书笔记 Day 1，很好!"));
    }

    @Test
    public void dropsEmojiIncludingJoinedAndSelectorSequences() {
        // 😀, ❤️ (heart + variation selector), 👨‍👩‍👧 (joined family), ⭐
        assertEquals("好书推荐", typed("好😀书❤\uFE0F推\uD83D\uDC68\u200D\uD83D\uDC69\u200D\uD83D\uDC67荐⭐"));
    }
}
