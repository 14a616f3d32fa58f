/*
 * Tracks failed password logins per user name in a LitePal table and blocks further attempts after
 * five failures. verifyFail grows the count within a 10-minute window opened by the first failure,
 * verify reads that row to allow or refuse with a toast, and verifySuccess restarts the count.
 */
package com.lornebex.ixdalio.teacher.widget.verifycode;

import android.util.Log;

import com.app.base.widget.UICToast;

import org.litepal.LitePal;

public class LoginPasswordToastCondition implements ToastCondition {

    /**
     * Refuses only when times is 5 or more: inside the 10-minute window always, afterward while
     * under 3 minutes have passed since lockTimeStamp. Example: first failure at minute 0, fifth
     * at minute 9; at minute 11 it refuses since 11 − 9 = 2, and at minute 12 it allows.
     */
    @Override
    public boolean verify(String userName) {
        LoginVerifyBean bean = getLoginVerifyBean(userName);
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
        LoginVerifyBean bean = getLoginVerifyBean(userName);
        // A missing row or an expired window starts a new count, because a fresh bean has times 1
        // and timeStamp set to now.
        if (bean == null) {
            LoginVerifyBean bean1 = new LoginVerifyBean();
            bean1.userName = userName;
            saveLoginVerifyBean(bean1);
            UICToast.instance().showNormalToast("账号或密码错误，请重新输入");
        } else {
            if (System.currentTimeMillis() - bean.timeStamp > 10 * 60 * 1000) {
                LoginVerifyBean bean1 = new LoginVerifyBean();
                bean1.userName = userName;
                saveLoginVerifyBean(bean1);
                UICToast.instance().showNormalToast("账号或密码错误，请重新输入");
            } else {
                // times is still 4 here, so this is the fifth failure; it records lockTimeStamp,
                // which verify checks once the window has passed.
                if(bean.times==4){
                    bean.times++;
                    bean.lockTimeStamp = System.currentTimeMillis();
                    saveLoginVerifyBean(bean);
                    UICToast.instance().showNormalToast("你的账号已被锁定30分钟！");
                }else {
                    bean.times++;
                    // After the increment, 3 means the third failure, which gets the warning toast
                    // instead of the plain one.
                    if (bean.times == 3) {
                        UICToast.instance().showNormalToast("注意！连续5次输入错误密码，您的账号将会锁定30分钟！");
                    } else {
                        UICToast.instance().showNormalToast("账号或密码错误，请重新输入");
                    }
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
        LoginVerifyBean bean1 = new LoginVerifyBean();
        bean1.userName = userName;
        bean1.times = 0;
        saveLoginVerifyBean(bean1);
    }

    private void saveLoginVerifyBean(LoginVerifyBean bean) {
        // Keyed on userName: updates the matching row, or inserts one when none exists.
        bean.saveOrUpdate("userName = ?", bean.userName);
    }

    private LoginVerifyBean getLoginVerifyBean(String userName) {
        // Null when the user has no row, which both verify and verifyFail read as no prior
        // failures.
        return LitePal.where("userName = ?", userName).findFirst(LoginVerifyBean.class);
    }
}
