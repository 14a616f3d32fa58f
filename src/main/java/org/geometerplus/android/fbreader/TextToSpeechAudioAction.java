/*
 * Registers a reader action, visible only while a model is loaded, that opens the TTS volume
 * dialog with its first parameter as text.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class TextToSpeechAudioAction extends FBAndroidAction {
	
	TextToSpeechAudioAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object... params) {
		// This action needs at least one non-null parameter, because it reads params[0] and calls
		// toString() on it.
		BaseActivity.showTTSAudioDialog(params[0].toString());
	}
}
