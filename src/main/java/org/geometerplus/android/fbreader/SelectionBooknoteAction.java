/*
 * Action for a booknote: it uses the one passed as the first parameter, or otherwise creates one
 * from the current selection. If a second parameter holds the tap's y coordinate, the note is
 * shown in a dialog placed near that point. Otherwise a non-null note is opened in
 * SelectionBooknoteEditActivity.
 */
package org.geometerplus.android.fbreader;

import android.content.Intent;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.fbreader.book.Booknote;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionBooknoteAction extends FBAndroidAction {
	private static final String TAG = "SelectionBooknoteAction";

	SelectionBooknoteAction(FBReader baseActivity, FBReaderApp fbreader) {
    super(baseActivity, fbreader);
	}

	@Override
	protected void run(Object... params) {
	    FBLog.d(TAG, "[run] params.length: "+ params.length);
		Booknote booknote = (params.length > 0) ? (Booknote)params[0] : Reader.addSelectionBooknote();
		// The second parameter is parsed as an int y coordinate when the dialog reports its
		// height.
		if (params.length > 1) {
			final SelectionBooknoteShowDialog booknoteDialog = new SelectionBooknoteShowDialog(Reader, booknote);
			booknoteDialog.setDialogHeightChange(new DialogHeightChange() {
				@Override
				public void onHeightChange(int realHeight) {
					int point_y = Integer.parseInt(params[1].toString());
					int contextHeight = Reader.getTextView().getContextHeight();
					FBLog.d(TAG, "[run] context height: " + contextHeight +", dialog height: "+ realHeight +", click point y: "+ point_y);
					Window window = booknoteDialog.getWindow();
					WindowManager.LayoutParams attr = window.getAttributes();
					window.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.TOP);
					// Flips the dialog above the tap if it would overflow the text area: with
					// context height 1000 and dialog height 300, a tap at 800 (>= 700) gives y =
					// 480, and a tap at 400 gives 420.
					if (point_y >= contextHeight - realHeight)
						point_y = point_y - 20 - realHeight;
					else
						point_y = point_y + 20;

					attr.y = point_y;
					// Makes the dialog visible again once it has been placed.
					attr.alpha = 1.0f;
					window.setAttributes(attr);
				}
			});
			// Shown fully transparent until onHeightChange positions it, so it does not first
			// appear in the wrong place.
			Window window = booknoteDialog.getWindow();
			WindowManager.LayoutParams attr = window.getAttributes();
			attr.alpha = 0;
			window.setAttributes(attr);
			booknoteDialog.show();
			return;
		}
		FBLog.d(TAG, "[run] booknote: "+ booknote);
		// A null note, for example when nothing could be created from the selection, opens
		// nothing.
		if (booknote == null)
			return;
		FBLog.d(TAG, "[run] booknote Text: "+ booknote.getText()+", booknote OriginalText: "+ booknote.getOriginalText() );
		Intent intent = new Intent(Reader.getContext(), SelectionBooknoteEditActivity.class);
		FBReaderIntents.putBooknoteExtra(intent, booknote);
		Reader.getContext().startActivity(intent);
	}
	
}
