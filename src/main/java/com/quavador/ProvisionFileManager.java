/*
 * Keeps the name of a provision file, asks Util to copy that resource, and joins the name onto
 * Util's resource directory to form its path; an empty name falls back to "provision.file".
 */
package com.quavador;

import android.content.Context;
import android.text.TextUtils;

import com.quavador.common.Util;

import java.io.File;

/**
 * 资源文件管理类
 */
public final class ProvisionFileManager {

	private String fileName;

	ProvisionFileManager() {
		this.fileName = "provision.file";
	}

	public synchronized int copyProvisionFile(Context context) {
		if (TextUtils.isEmpty(fileName)) {
			fileName = "provision.file";
		}
		return Util.copyResource(context, fileName);
	}

	public String getProvisionFilePath(Context context) {
		return Util.getResourceDir(context) + File.separator + fileName;
	}

	public String getFileName() {
		return fileName;
	}

}
