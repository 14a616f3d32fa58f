/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): the option base,
 * keeping each value in the app's SharedPreferences.
 */
package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named setting stored under "group:name"; a value never set reads as its default.
 */
public abstract class ZLOption {
    private static volatile SharedPreferences ourPreferences;

    /**
     * Called by the engine with any context of the app, before a value is read.
     */
    public static void init(Context context) {
        ourPreferences = context.getApplicationContext().getSharedPreferences("fbreader_options", Context.MODE_PRIVATE);
    }

    protected final String myKey;

    protected ZLOption(String group, String optionName) {
        myKey = group + ":" + optionName;
    }

    protected final SharedPreferences preferences() {
        if (ourPreferences == null) {
            throw new IllegalStateException("ZLOption.init was not called");
        }
        return ourPreferences;
    }
}
