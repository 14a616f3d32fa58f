/*
 * Converts between a list of ids and one comma-joined string.
 */
package com.app.base.util.text;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <br> <b>说明</b><p>
 * id 列表与逗号分隔字符串互转, 如 ["a","b"] 与 "a,b"
 */
public final class TStringUtil {

    private static final String SEPARATOR = ",";

    private TStringUtil() {
    }

    public static String formatStr(List<String> list) {
        // Items that contain a comma themselves come back from unFormatStr as several items.
        return TextUtils.join(SEPARATOR, list);
    }

    /**
     * null 或空串得到空列表; 空白的项被跳过
     */
    public static List<String> unFormatStr(String str) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return list;
        }
        for (String item : str.split(SEPARATOR)) {
            // Items are trimmed, so "a, ,b," gives ["a", "b"].
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }
}
