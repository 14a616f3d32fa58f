/*
 * Opens the booknote list for the current book. It prefers an activity registered for an external
 * booknotes intent action if PackageUtil reports that one can be started, and otherwise uses the
 * built-in BooknotesActivity. Both routes attach the same book and booknote extras.
 */
package org.geometerplus.android.fbreader;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.booknote.BooknotesActivity;
import org.geometerplus.android.util.OrientationUtil;
import org.geometerplus.android.util.PackageUtil;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

class ShowBooknotesAction extends FBAndroidAction {
	private static final String TAG = "ShowBooknotesAction";
	ShowBooknotesAction(FBReader fbReader, FBReaderApp fbreader) {
		super(fbReader, fbreader);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object... params) {
		final Intent doShowAction = new Intent("android.fbreader.action.EXTERNAL_BOOKNOTES");
		final Intent internalShowAction = new Intent(BaseActivity.getApplicationContext(), 
				BooknotesActivity.class);
		// When starting the external activity still throws ActivityNotFoundException, the internal
		// intent is used as a second chance.
		if (!PackageUtil.canBeStarted(BaseActivity, doShowAction, true)) {
			FBLog.d(TAG, "[run] stat activity from internalIntent");
			startBooknotesActivity(internalShowAction);
		} else {
			try {
				FBLog.d(TAG, "[run] stat activity from externalIntent");
				startBooknotesActivity(doShowAction);
			} catch (ActivityNotFoundException e) {
				FBLog.d(TAG, "[run] stat activity from internalIntent");
				startBooknotesActivity(internalShowAction);
			}
		}
	}
	
	/**
	 * Attaches the current book and a booknote from Reader.createBooknote, then starts the
	 * activity through OrientationUtil with BaseActivity as the caller.
	 */
	private void startBooknotesActivity(Intent intent) {
		FBReaderIntents.putBookExtra(intent, Reader.getCurrentBook());
        FBReaderIntents.putBooknoteExtra(intent, Reader.createBooknote(80, true));
        OrientationUtil.startActivity(BaseActivity, intent);
	}
}
