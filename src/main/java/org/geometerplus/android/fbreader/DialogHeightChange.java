/*
 * Single-method callback that receives a new height as an int.
 */
package org.geometerplus.android.fbreader;

interface DialogHeightChange {
	
	public void onHeightChange(int Height);

}
