/*
 * Account check for the InputFilter chain: an empty account is flagged and toasted, any format is
 * accepted, and filter reports the flag.
 */
package com.lornebex.ixdalio.teacher.util.filter;

import android.text.TextUtils;

import com.app.base.widget.UICToast;

public class AccountFilter extends InputFilter {

    public AccountFilter(){
        isMatch = false;
    }
    @Override
    public InputFilter emptyFilter(String account) {
        // Once a failure is flagged, later checks are skipped, so only the first failure shows a
        // toast.
        if (isMatch) return this;

        isMatch = TextUtils.isEmpty(account);

        if (isMatch){
            UICToast.instance().showNormalToast("请输入账号");
        }
        return this;
    }

    @Override
    public InputFilter formatFilter(String Account) {
        return this;
    }

    @Override
    public boolean filter() {
        return isMatch;
    }
}
