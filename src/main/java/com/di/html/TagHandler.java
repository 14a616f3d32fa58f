/*
 * Lets callers handle tags themselves, writing into the output as each tag opens or closes.
 */
package com.di.html;

import android.text.Editable;

import org.xml.sax.XMLReader;

public interface TagHandler {
	public void handleTag(final boolean opening, final String tag, final Editable output, final XMLReader xmlReader);
}
