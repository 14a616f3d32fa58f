/*
 * Action that shows a BookExamine given as its first parameter. With no parameters it returns at
 * once, and with just one it does nothing further. With two or more it opens
 * SelectionBookExamineActivity when the examine item marks a chapter end, and a
 * SelectionBookexamineShowDialog otherwise.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.bookexamine.SelectionBookExamineActivity;
import org.geometerplus.android.fbreader.bookexamine.SelectionBookexamineShowDialog;
import org.geometerplus.fbreader.book.BookExamine;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionBookexamineAction extends FBAndroidAction {
	private static final String TAG = "SelectionBookexamineAction";

	SelectionBookexamineAction(FBReader baseActivity, FBReaderApp fbreader) {
    super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
	    FBLog.d(TAG, "[run] params.length: "+ params.length);
	    if (params.length <= 0)
			return;
	    BookExamine bookExamine = (BookExamine)params[0];
		// The second parameter is never read; it only has to be present for anything to be shown.
		if (params.length > 1) {
			if (bookExamine.isChapterEnd()) {
				// The item is passed to the new activity as an intent extra.
				Intent intent = new Intent(Reader.getContext(), SelectionBookExamineActivity.class);
				FBReaderIntents.putBookexamineExtra(intent, bookExamine);
				Reader.getContext().startActivity(intent);
			} else {
				SelectionBookexamineShowDialog bookShowDialog = new SelectionBookexamineShowDialog(Reader.getContext() , bookExamine);
				bookShowDialog.show();
			}
		}
	}
	
}
