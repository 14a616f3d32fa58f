package com.app.base.tool.verify.filter;

/**
 * <br> <b>说明</b><p>
 * 手机号校验：中国大陆 11 位手机号，1 开头、第二位 3~9
 */
public class PhoneFilter {

    private static final String PHONE_RULE = "^1[3-9]\\d{9}$";

    /**
     * @return true 表示不是合法手机号（应拦截），false 表示合法
     */
    public boolean checkPhone(String phone) {
        // Null counts as invalid. The whole string must match, so spaces or a +86 prefix fail.
        return phone == null || !phone.matches(PHONE_RULE);
    }
}
