/*
 * Declares nothing of its own, so it carries only the BaseResponse fields.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class ResponseUpdateUserPassword extends BaseResponse {
}
