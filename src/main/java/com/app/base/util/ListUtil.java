/*
 * Null-safe emptiness test for collections, so callers need no separate null check before reading
 * the size.
 */
package com.app.base.util;

import java.util.Collection;

/**
 * <br> <b>说明</b><p>
 * 集合工具
 */
public final class ListUtil {

    private ListUtil() {
    }

    /**
     * null 与空集合都算空
     */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
