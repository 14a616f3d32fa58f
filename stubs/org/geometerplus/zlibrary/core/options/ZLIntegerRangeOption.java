/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves):
 * ZLIntegerRangeOption.
 */
package org.geometerplus.zlibrary.core.options;

/**
 * An integer kept within MinValue..MaxValue: values outside are moved to the nearer bound.
 */
public final class ZLIntegerRangeOption extends ZLOption {
    public final int MinValue;
    public final int MaxValue;
    private final int myDefaultValue;

    public ZLIntegerRangeOption(String group, String optionName, int minValue, int maxValue, int defaultValue) {
        super(group, optionName);
        MinValue = minValue;
        MaxValue = maxValue;
        myDefaultValue = clamp(defaultValue);
    }

    private int clamp(int value) {
        return Math.max(MinValue, Math.min(MaxValue, value));
    }

    public int getValue() {
        return clamp(preferences().getInt(myKey, myDefaultValue));
    }

    public void setValue(int value) {
        preferences().edit().putInt(myKey, clamp(value)).apply();
    }
}
