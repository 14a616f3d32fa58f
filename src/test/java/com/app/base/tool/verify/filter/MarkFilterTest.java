/*
 * Types text into an EditText carrying only MarkFilter. Letters of any script, digits and spaces
 * pass, while Chinese and ASCII punctuation and symbols are stripped.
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
public class MarkFilterTest {

    private String typed(String input) {
        EditText et = new EditText(RuntimeEnvironment.getApplication());
        et.setFilters(new InputFilter[]{new MarkFilter()});
        et.setText(input);
        return et.getText().toString();
    }

    @Test
    public void keepsLettersDigitsAndSpaces() {
        assertEquals("张老师 Tom 3", typed("张老师 Tom 3"));
    }

    @Test
    public void dropsChineseAndAsciiPunctuationAndSymbols() {
        // Every mark is dropped wherever it sits, even between characters, leaving only the four
        // Chinese characters.
        assertEquals("张三李四", typed("张，三。“李”四!@#$%^&*()+=~"));
    }
}
