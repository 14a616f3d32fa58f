/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLTextBaseStyle,
 * the reader's base text settings, with the customised reader's own options.
 */
package org.geometerplus.zlibrary.text.view.style;

import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;

/**
 * The font, size and line space choices are those the font dialog offers; line space is in
 * tenths of the font size.
 */
public final class ZLTextBaseStyle {
    public final String[] FontFamilyValues = {"sans-serif", "simsun", "simhei"};
    public final int[] FontSizeValues = {20, 23, 26, 32, 40, 56};

    public final ZLStringOption FontFamilyOption;
    public final ZLIntegerRangeOption FontSizeOption;
    public final ZLIntegerRangeOption LineSpaceOption;
    /**
     * Pages turned between two full refreshes of an e-ink screen.
     */
    public final ZLIntegerRangeOption RefreshFrequencyOption;
    /**
     * 0 Xinhua dictionary, 1 Chinese dictionary.
     */
    public final ZLIntegerRangeOption DictionaryTypeOption;
    /**
     * Read-aloud speed 5..20 (the dialog's bar shows it less 5).
     */
    public final ZLIntegerRangeOption TTSSpeechRateOption;
    /**
     * Ordinal of the read-aloud voice.
     */
    public final ZLIntegerOption TTSResourceIdOption;
    public final ZLBooleanOption SelectionEnableOption;

    public ZLTextBaseStyle(String group) {
        FontFamilyOption = new ZLStringOption(group, "BaseFontFamily", FontFamilyValues[0]);
        FontSizeOption = new ZLIntegerRangeOption(group, "BaseFontSize", 10, 72, 32);
        LineSpaceOption = new ZLIntegerRangeOption(group, "LineSpacing", 10, 30, 15);
        RefreshFrequencyOption = new ZLIntegerRangeOption(group, "RefreshFrequency", 1, 20, 5);
        DictionaryTypeOption = new ZLIntegerRangeOption(group, "DictionaryType", 0, 1, 0);
        TTSSpeechRateOption = new ZLIntegerRangeOption(group, "TTSSpeechRate", 5, 20, 15);
        TTSResourceIdOption = new ZLIntegerOption(group, "TTSResourceId", 0);
        SelectionEnableOption = new ZLBooleanOption(group, "SelectionEnable", true);
    }
}
