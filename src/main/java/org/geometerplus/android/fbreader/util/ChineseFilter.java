/*
 * Keeps a code point only when isAllowed accepts it; keeps hands every code point to that static
 * check, which can also be called directly from within the package.
 */
package org.geometerplus.android.fbreader.util;

import com.app.base.tool.verify.filter.CodePointFilter;

/**
 * 输入过滤：只保留中文（汉字与中文标点）、英文字母、数字、空白和常用英文标点，其余字符去掉。
 */
public class ChineseFilter extends CodePointFilter {

    @Override
    protected boolean keeps(int cp) {
        return isAllowed(cp);
    }

    static boolean isAllowed(int cp) {
        // Any code point from space (0x20) up to 0x7F passes, including DEL; of the lower control
        // characters only newline and tab pass, so carriage return 0x0D is dropped.
        if (cp < 0x80) {
            // ASCII: letters, digits, punctuation and whitespace; other control characters go.
            return cp >= 0x20 || cp == '\n' || cp == '\t';
        }
        Character.UnicodeBlock block = Character.UnicodeBlock.of(cp);
        // Han script passes whatever its block, and punctuation is judged by block: U+3002
        // (ideographic full stop) lies in CJK Symbols and Punctuation and passes, while U+00E9 is
        // Latin script in Latin-1 Supplement and fails.
        return Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }
}
