/*
 * Opens the footnote view of the reader activity. The action is visible only when the current
 * view's text model exists and has at least one paragraph.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;

class ShowFootNoteAction extends FBAndroidAction {
	ShowFootNoteAction(FBReader fbReader, FBReaderApp fbreader) {
		super(fbReader, fbreader);
	}

	@Override
	public boolean isVisible() {
		// Assumes the current view is a ZLTextView; any other view type fails at this cast.
		ZLTextView view = (ZLTextView) Reader.getCurrentView();
		ZLTextModel model = view.getModel();
		return model != null && model.getParagraphsNumber() != 0;
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.showFootNote();
	}
}
