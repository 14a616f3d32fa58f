/*
 * Registers a reader action, visible only while a model is loaded, that opens the activity's TTS
 * control dialog and ignores any parameters.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class TextToSpeechAlertAction extends FBAndroidAction	{
	
	TextToSpeechAlertAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object... params) {
		BaseActivity.showTTSControlDialog();
	}
}
