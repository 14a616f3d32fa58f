package com.app.base.util;

/**
 * <br> <b>说明</b><p>
 * 题目标题: 在题干前加上题型
 */
public final class QuestionTypeTitleUtil {

    /**
     * 单选题
     */
    public static final int TYPE_SINGLE = 1;
    /**
     * 多选题
     */
    public static final int TYPE_MULTIPLE = 2;

    private QuestionTypeTitleUtil() {
    }

    /**
     * @param isChoices 题型: 1 单选, 2 多选; 其他值不加题型
     * @param content   题干
     * @return 如 "【单选题】题干"
     */
    public static String formatQuTitle(int isChoices, String content) {
        // Only 1 and 2 get a prefix. With those two, a null content is appended as the text
        // "null".
        switch (isChoices) {
            case TYPE_SINGLE:
                return "【单选题】" + content;
            case TYPE_MULTIPLE:
                return "【多选题】" + content;
            default:
                return content;
        }
    }
}
