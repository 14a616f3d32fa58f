package org.geometerplus.android.fbreader.readlog;

/**
 * One upload frequency choice from the server: its code (low/medium/high) and the cache size in KB.
 */
public class ReadLogConfigBean {
    private String code;
    /**
     * Boxed, so it is null when never filled, and unboxing it then throws.
     */
    private Integer value;

    public String getCode() {
        return code;
    }

    public Integer getValue() {
        return value;
    }
}
