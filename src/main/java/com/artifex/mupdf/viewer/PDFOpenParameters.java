/*
 * Mutable holder for opening a book: context, path, start page and listener.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;

public class PDFOpenParameters {
	public Context context;
	public String bookPath;
	public int bookPageIndex;

	public BookActionListener bookActionListener;
	public PDFOpenParameters(Context context) {
		super();
		this.context = context;
		this.bookPageIndex = 0;
	}
	
}
