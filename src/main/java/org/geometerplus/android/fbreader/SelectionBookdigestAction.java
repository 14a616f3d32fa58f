/*
 * Action that takes a Bookdigest passed as its single parameter, or otherwise creates one from the
 * current selection through Reader.addSelectionBookdigest, then logs it.
 */
package org.geometerplus.android.fbreader;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.book.Bookdigest;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionBookdigestAction extends FBAndroidAction {
	private static final String TAG = "SelectionBookdigestAction";

	SelectionBookdigestAction(FBReader baseActivity, FBReaderApp fbreader) {
    super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
	    FBLog.d(TAG, "[run] params.length: "+ params.length);
			// Only exactly one parameter is used as the digest; zero or two or more create a new
			// one.
			Bookdigest bookdigest = (params.length == 1) ? (Bookdigest)params[0] : Reader.addSelectionBookdigest();
			FBLog.d(TAG, "[run] bookdigest: "+ bookdigest);
	}
	
}
