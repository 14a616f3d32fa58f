/*
 * Applies the same five-failure lock to wrong verification codes, storing counts per user name in
 * the LoginPhoneVerifyBean table, so they are counted apart from password failures. verify decides
 * whether a code may be tried, verifyFail counts a wrong code, and verifySuccess sets the count
 * back to 0.
 */
package com.lornebex.ixdalio.teacher.widget.verifycode;

import android.util.Log;

import com.app.base.widget.UICToast;

import org.litepal.LitePal;

public class LoginPhoneToastCondition implements ToastCondition {

    /**
     * With times below 5 it always allows. At 5 or more it refuses for 10 minutes from the window
     * start, then for 3 minutes from lockTimeStamp, so the block ends at the later of the two: a
     * first failure at minute 0 and a fifth at minute 4 allow again from minute 10.
     */
    @Override
    public boolean verify(String userName) {
        LoginPhoneVerifyBean bean = getLoginVerifyBean(userName);
        if (bean == null) {
            return true;
        } else {
            Log.e("test",""+bean.toString());
            if (System.currentTimeMillis() - bean.timeStamp <= 10 * 60 * 1000) {
                if (bean.times < 5) {
                    return true;
                } else {
                    UICToast.instance().showNormalToast("你的账号已被锁定30分钟！");
                    return false;
                }
            } else {
                if (bean.times < 5) {
                    return true;
                } else {
                    if (System.currentTimeMillis() - bean.lockTimeStamp < 3*60 * 1000) {
                        UICToast.instance().showNormalToast("你的账号已被锁定30分钟！");
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
    }

    @Override
    public void verifySuccess(String userName) {
        reSaveTheLoginVerifyBean(userName);
    }

    @Override
    public void verifyFail(String userName) {
        LoginPhoneVerifyBean bean = getLoginVerifyBean(userName);
        if (bean == null) {
            LoginPhoneVerifyBean bean1 = new LoginPhoneVerifyBean();
            bean1.userName = userName;
            saveLoginVerifyBean(bean1);
            UICToast.instance().showNormalToast("请输入正确的验证码");
        } else {
            // A failure more than 10 minutes after timeStamp replaces the row, so the count
            // restarts at 1 with a new window; a first failure ever does the same.
            if (System.currentTimeMillis() - bean.timeStamp > 10 * 60 * 1000) {
                LoginPhoneVerifyBean bean1 = new LoginPhoneVerifyBean();
                bean1.userName = userName;
                saveLoginVerifyBean(bean1);
                UICToast.instance().showNormalToast("请输入正确的验证码");
            } else {
                // Checked before incrementing, so this branch is the fifth failure in the window;
                // it sets times to 5 and stamps lockTimeStamp.
                if(bean.times==4){
                    bean.times++;
                    bean.lockTimeStamp = System.currentTimeMillis();
                    saveLoginVerifyBean(bean);
                    UICToast.instance().showNormalToast("你的账号已被锁定30分钟！");
                }else {
                    bean.times++;
                    if (bean.times == 3) {
                        UICToast.instance().showNormalToast("注意！连续5次输入错误验证码，您的账号将会锁定30分钟！");
                    } else {
                        UICToast.instance().showNormalToast("请输入正确的验证码");
                    }
                    // The row keeps its loaded timeStamp, so later failures do not move the window
                    // start.
                    saveLoginVerifyBean(bean);
                }

            }
        }
    }

    /**
     * Success replaces the row with a fresh bean whose times is 0, so the next failure counts as
     * the first, as on a fresh account.
     */
    private void reSaveTheLoginVerifyBean(String userName) {
        LoginPhoneVerifyBean bean1 = new LoginPhoneVerifyBean();
        bean1.userName = userName;
        bean1.times = 0;
        saveLoginVerifyBean(bean1);
    }

    private void saveLoginVerifyBean(LoginPhoneVerifyBean bean) {
        bean.saveOrUpdate("userName = ?", bean.userName);
    }

    private LoginPhoneVerifyBean getLoginVerifyBean(String userName) {
        // Null when no row matches, which verify and verifyFail treat as no prior failures.
        return LitePal.where("userName = ?", userName).findFirst(LoginPhoneVerifyBean.class);
    }
}
