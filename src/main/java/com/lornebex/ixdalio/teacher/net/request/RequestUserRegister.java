/*
 * Serializable registration request carrying role, mobile number, password and SMS code.
 */
package com.lornebex.ixdalio.teacher.net.request;

import java.io.Serializable;

public class RequestUserRegister implements Serializable {
    public String authority;
    public String mobile;
    public String password;
    public String smsCode;

    /**
     * Leaves authority null as well as the other fields.
     */
    public RequestUserRegister() {
    }

    /**
     * Always registers with the fixed role "ROLE_Teacher"; there is no parameter for another role.
     */
    public RequestUserRegister(String mobile, String password, String smsCode) {
        this.authority = "ROLE_Teacher";
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
    }

}
