/*
 * Request body for password login. The constructor takes authority, mobile, password and username
 * in that order, so swapped String arguments would not be caught by the compiler.
 */
package com.lornebex.ixdalio.teacher.net.request;

/**
 * {
 *         "authority": "",
 *         "mobile": "",
 *         "password": "abc12345",
 *         "username": "13800000000"
 *         }
 */
public class RequestLogin {
    public String authority;
    public String mobile;
    public String password;
    public String username;

    public RequestLogin(String authority, String mobile, String password, String username) {
        this.authority = authority;
        this.mobile = mobile;
        this.password = password;
        this.username = username;
    }
}
