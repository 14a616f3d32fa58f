/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLStringOption.
 */
package org.geometerplus.zlibrary.core.options;

public final class ZLStringOption extends ZLOption {
    private final String myDefaultValue;

    public ZLStringOption(String group, String optionName, String defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue != null ? defaultValue : "";
    }

    public String getValue() {
        return preferences().getString(myKey, myDefaultValue);
    }

    public void setValue(String value) {
        preferences().edit().putString(myKey, value != null ? value : "").apply();
    }
}
