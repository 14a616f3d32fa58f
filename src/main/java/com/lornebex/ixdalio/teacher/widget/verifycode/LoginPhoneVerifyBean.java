/*
 * LitePal row for one user's wrong-code count, window start time and lock time, read and written
 * by LoginPhoneToastCondition.
 */
package com.lornebex.ixdalio.teacher.widget.verifycode;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class LoginPhoneVerifyBean extends LitePalSupport implements Serializable {
    /**
     * New beans start at the current time with times 1, the state after a first failure.
     */
    public long timeStamp = System.currentTimeMillis();
    public int times = 1;
    public String userName;
    public long lockTimeStamp;

    @Override
    public String toString() {
        return "LoginVerifyBean{" +
                "timeStamp=" + timeStamp +
                ", times=" + times +
                ", userName='" + userName + '\'' +
                ", lockTimeStamp=" + lockTimeStamp +
                '}';
    }
}
