/*
 * Serializable base type with a fixed serialVersionUID and no fields.
 */
package com.app.base.bean;

import java.io.Serializable;

public class Bean implements Serializable {

	static final long serialVersionUID = -6079923611069558428L;

}
