/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLBooleanOption.
 */
package org.geometerplus.zlibrary.core.options;

public final class ZLBooleanOption extends ZLOption {
    private final boolean myDefaultValue;

    public ZLBooleanOption(String group, String optionName, boolean defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue;
    }

    public boolean getValue() {
        return preferences().getBoolean(myKey, myDefaultValue);
    }

    public void setValue(boolean value) {
        preferences().edit().putBoolean(myKey, value).apply();
    }
}
