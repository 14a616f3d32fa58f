/*
 * Screen for typing a search term, which it returns to the caller as an activity result. onCreate
 * wires the views, attaches a text watcher that toggles the clear button, and registers a
 * screen-off receiver; onDestroy unregisters that receiver. The search button sends back the
 * trimmed text under "SEARCH_KEY" with RESULT_OK.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.artifex.mupdf.viewer.utils.PDFLog;

public class BookSearchActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "BookSearchActivity";

	private LinearLayout menu_back;
	private EditText search_key;
	private ImageView btn_clear;
	private Button search_button;
	
	private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			PDFLog.d(TAG, "[mScreenLockReceiver] action: " + action);
			// Turning the screen off closes the search screen without returning a term.
			if(action.equals(Intent.ACTION_SCREEN_OFF)){
				BookSearchActivity.this.finish();
			}
		}
	};
	
	private TextWatcher mSearchKeyTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable text = search_key.getText();
			// The clear button is visible only while the field holds text.
			if(text.length() > 0){
				btn_clear.setVisibility(View.VISIBLE);
			}else{
				btn_clear.setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.book_search_activity);
		menu_back = (LinearLayout)findViewById(R.id.menu_back);
		search_key = (EditText)findViewById(R.id.search_key);
		btn_clear = (ImageView)findViewById(R.id.btn_clear);
		search_button = (Button)findViewById(R.id.search_button);
		search_key.addTextChangedListener(mSearchKeyTextWatcher);
		menu_back.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		search_button.setOnClickListener(this);
		IntentFilter screenFilter = new IntentFilter();
		screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Registered here and unregistered in onDestroy, so the two stay paired across the
		// activity's lifetime.
		registerReceiver(mScreenLockReceiver, screenFilter);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if(id == R.id.menu_back){
			// No result is set, so the caller receives the default cancelled result.
			this.finish();
		}else if(id == R.id.btn_clear){
			// Clearing fires the text watcher, which then hides this button.
			search_key.getText().clear();
		}else if(id == R.id.search_button){
			String key = search_key.getText().toString().trim();
			// Input made only of spaces trims to empty, so nothing happens and the screen stays
			// open.
			if(!TextUtils.isEmpty(key)){
				Intent intent = new Intent();
				intent.putExtra("SEARCH_KEY", key);
				BookSearchActivity.this.setResult(RESULT_OK, intent);
				finish();
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		PDFLog.d(TAG,"[onDestroy]");
		unregisterReceiver(mScreenLockReceiver);
		super.onDestroy();
	}

}
