/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLIntegerOption.
 */
package org.geometerplus.zlibrary.core.options;

public final class ZLIntegerOption extends ZLOption {
    private final int myDefaultValue;

    public ZLIntegerOption(String group, String optionName, int defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue;
    }

    public int getValue() {
        return preferences().getInt(myKey, myDefaultValue);
    }

    public void setValue(int value) {
        preferences().edit().putInt(myKey, value).apply();
    }
}
