/*
 * Final class that adds one String flag to BaseResponse, so it cannot be subclassed.
 */
package com.lornebex.ixdalio.teacher.net.response;

public final class StringResponse extends BaseResponse {
  public String flag;
}
