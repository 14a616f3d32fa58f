/*
 * Callback pair for a connection being established and being lost.
 */
package org.geometerplus.android.fbreader;

public interface ServiceConnectedListener {
	public void onConnected();
	public void onDisconnected();
}
