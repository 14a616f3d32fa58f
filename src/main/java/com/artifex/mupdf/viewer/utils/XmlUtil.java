/*
 * Parses an XML byte stream as UTF-8, passing each SAX callback to the supplied handler. It
 * returns true when parsing finishes and false when any exception occurs, so a handler may hold
 * partial results after a false return.
 */
package com.artifex.mupdf.viewer.utils;

import android.util.Xml;

import java.io.InputStream;

import org.xml.sax.helpers.DefaultHandler;

public abstract class XmlUtil {
	//xml文件字节流    默认配置读取器
	//该函数会将参数的xml文件字节流解析
	public static boolean parseQuietly(InputStream stream, DefaultHandler reader) {
	    try {
			Xml.parse(
				stream,	//xml文件字节流
				Xml.Encoding.UTF_8,		//使用UTF-8字符编码
				reader					//配置读取器
			);
			return true;
		} catch (Exception e) {
		}
		return false;
	}
}
