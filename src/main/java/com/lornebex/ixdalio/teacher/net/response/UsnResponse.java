/*
 * Plain holder of an int usn and a lastSyncBefore string. It does not extend BaseResponse.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class UsnResponse {

	public int usn;
	public String lastSyncBefore;
}
