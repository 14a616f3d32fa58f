/*
 * Holds rel and href as public strings and templated as a private boolean, which is visible only
 * through toString. It does not extend BaseResponse.
 */
package com.lornebex.ixdalio.teacher.net.response;

public class UploadResponse {
	public String rel;
	public String href;
	private boolean templated;

	/**
	 * Prints href before rel, then templated, regardless of field order.
	 */
	@Override
	public String toString() {
		return "UploadResponse{" +
				"href='" + href + '\'' +
				", rel='" + rel + '\'' +
				", templated=" + templated +
				'}';
	}
}
