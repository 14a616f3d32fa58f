/*
 * Callbacks for reporting progress changes and an exit.
 */
package com.artifex.mupdf.viewer;

public interface BookActionListener {
	void onProgressChanged(int percent, int progress);
	void onExit();
}
