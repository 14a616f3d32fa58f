/*
 * Pairs an outline entry's text with an integer index; both fields are public and mutable.
 */
package com.artifex.mupdf.viewer.utils;

public class OutlineItem {
	public String text;
	public int index;

	public OutlineItem(String text, int index) {
		this.text = text;
		this.index = index;
	}
}
