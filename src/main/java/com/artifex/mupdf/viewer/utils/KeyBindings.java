/*
 * Builds a key-code to action-name table from a bundled XML resource while the object is
 * constructed, then answers lookups from that table. If the resource fails to parse, the table
 * stays empty or partly filled and every unknown key returns null.
 */
package com.artifex.mupdf.viewer.utils;

import java.util.TreeMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class KeyBindings {

	private static final String TAG = "KeyBindings";

	private final TreeMap<Integer,String> myActionMap = new TreeMap<Integer,String>();
	
	public KeyBindings() {
    	PDFLog.d(TAG, "[KeyBindings]");

		XmlUtil.parseQuietly(
				getClass().getResourceAsStream( "/assets/default/tapzones/keymap.xml" ),
				new Reader()
				);
	}
	
	public String getActionByKey(int keyCode){
    	PDFLog.d(TAG, "[getActionByKey] key: " + keyCode);
		// Returns null for any key code with no binding element.
		return myActionMap.get(keyCode);
	}

	private class Reader extends DefaultHandler {

		@Override
		public void startElement(String namespaceURI, String localName, String qName, Attributes atts) {//该方法在解析到标签开始时调用
			// A binding needs both a key and an action attribute; a non-numeric key is skipped,
			// and a repeated key keeps the action parsed last.
			if ("binding".equals(localName)) { // 绑定
				String key = atts.getValue("key");
				String action = atts.getValue("action");
				if ((key != null) && (action != null)) {
					try {
						final int code = Integer.parseInt(key);
						myActionMap.put(code, action);//存入按键与动作的对应关系
					} catch(NumberFormatException e) {
					}
				}
			}
		}
	}
}
