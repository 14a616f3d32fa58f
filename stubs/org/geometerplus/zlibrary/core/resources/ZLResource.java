/*
 * Plain stand-in for the FBReader engine part (a renderer no registry serves): ZLResource,
 * FBReader's localised resource tree reduced to the keys the reader code reads.
 */
package org.geometerplus.zlibrary.core.resources;

import java.util.HashMap;
import java.util.Map;

public final class ZLResource {
    private static final Map<String, String> ourValues = new HashMap<String, String>();

    static {
        ourValues.put("style", "样式 %s");
    }

    private final String myKey;

    private ZLResource(String key) {
        myKey = key;
    }

    public static ZLResource resource(String key) {
        return new ZLResource(key);
    }

    /**
     * An unknown key gives the key itself.
     */
    public String getValue() {
        final String value = ourValues.get(myKey);
        // An unknown key gives the key itself here, unlike FBReader's own ZLResource, which gives
        // a missing-resource marker.
        return value != null ? value : myKey;
    }
}
