/*
 * Registers a reader action that is visible only while the reader has a loaded model, and that
 * opens the activity's search with the first parameter as text.
 */
package org.geometerplus.android.fbreader;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowSearchAction extends FBAndroidAction {
	
	private static final String TAG = "ShowSearchAction";
	
	ShowSearchAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
		
	}
	
	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object... params) {
		// If the action runs with no parameters, it does nothing; any first parameter is turned
		// into a string, so a non-string value works too.
		if(params.length > 0) {
			String ps = params[0].toString();
			FBLog.d(TAG, "[run] params: " + ps);
			BaseActivity.showSearch(ps);
		}
		
	}

}
