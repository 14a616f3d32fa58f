package com.lornebex.ixdalio.teacher.util.filter;

import com.app.base.widget.UICToast;

/**
 * Chainable phone check for FilterManger: empty input, then the phone rule of the base library's
 * PhoneFilter. The first failure shows a toast and makes filter() return true.
 */
public class PhoneFilter extends InputFilter {

    @Override
    public InputFilter emptyFilter(String phone) {
        return emptyFilter(phone, "请输入手机号");
    }

    @Override
    public InputFilter formatFilter(String phone) {
        // An empty-input failure already shows its toast, so the format check and its toast are
        // skipped.
        if (isMatch) return this;

        // The base library's result is stored directly: true leads to the toast and a blocked
        // filter().
        isMatch = new com.app.base.tool.verify.filter.PhoneFilter().checkPhone(phone);

        if (isMatch) {
            UICToast.instance().showNormalToast("请输入正确的手机号");
        }
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
