/*
 * Registers a reader action, visible only while a model is loaded, that passes its first parameter
 * to the activity as a TTS engine command.
 */
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

class TextToSpeechAction extends FBAndroidAction {
	
	TextToSpeechAction(FBReader baseActivity, FBReaderApp fbreader) {
		super(baseActivity, fbreader);
	}

	@Override
	public boolean isVisible() {
		return Reader.Model != null;
	}

	@Override
	protected void run(Object... params) {
		// The first parameter must exist and be a TTSEngineAction, or the index or the cast
		// throws.
		BaseActivity.textToSpeech((QuavaDorService.TTSEngineAction) params[0]);
	}
}
