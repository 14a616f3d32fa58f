/*
 * Shows a dialog that holds only a text-to-speech icon. Tapping the icon runs the "ttsAlert"
 * action and then closes the dialog.
 */
package org.geometerplus.android.fbreader;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class TTSIcoDialog extends AlertDialog{
	// 标识
	private final static String TAG = "TTSIcoDialog";
			
	// 变量 & 对象
	private ImageView btn_TTSIco;
	private final Context myContext;
	private final FBReaderApp myFBReader;
	
	// 构造函数
	public TTSIcoDialog(Context context, FBReaderApp fbReader){
		super(context,R.style.dialog);
		myContext = context;
		myFBReader = fbReader;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tts_ico_dialog);
		
		btn_TTSIco = (ImageView)findViewById(R.id.btn_TTSIco);
		
		btn_TTSIco.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The action runs before dismiss(), so the next dialog is requested while this one
				// is still showing.
				myFBReader.runAction("ttsAlert");
				
				FBLog.d(TAG, "[TTSIcoDialog] dismiss TTSIcoDialog, show TTS control panel");

				dismiss();
			}
		});
	}

}
