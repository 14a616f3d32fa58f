/*
 * Action that is visible only while the reader has a book model loaded; running it does nothing.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ShowBookRatingAction extends FBAndroidAction {

	private static final String TAG = "ShowBookRatingAction";
	
	ShowBookRatingAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object... params) {
	}
}
