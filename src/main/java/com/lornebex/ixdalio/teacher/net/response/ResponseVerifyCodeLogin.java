/*
 * Parsed reply for SMS code login. Its data field reuses ResponseUser.DATA.
 */
package com.lornebex.ixdalio.teacher.net.response;

/**
 * 验证码登录：data 与密码登录相同（data.event 为用户信息）
 */
public class ResponseVerifyCodeLogin extends BaseResponse {
    public ResponseUser.DATA data;
}
