/*
 * Takes a search phrase from the reader, hands it to the application's search action, then closes.
 * A clear button is shown only while the field holds text. The soft keyboard is hidden whenever
 * the screen pauses, and a screen-off broadcast closes the activity.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.lang.reflect.Method;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.ui.android.R;

public class BookSearchActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = "BookSearchActivity";
	private LinearLayout menu_back;
	private EditText search_key;
	private ImageView btn_clear;
	private Button search_button;
	
	private InputMethodManager mIMM;
	
	private FBReaderApp fbreader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        // E-ink refresh strategy, only on devices that provide it
        try 
        {
           // Calls a View method that exists only on some devices, through reflection; any failure
           // is swallowed so onCreate continues.
           @SuppressWarnings("rawtypes")
		   Class<View> clazz = (Class) Class.forName("android.view.View");
           Method method = clazz.getDeclaredMethod("setEinkUpdateStrategy",int.class,int.class,int.class,int.class);
           method.invoke(null,3,132,132,132);
        } catch (Exception e) {}
		
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.book_search);
		
		// The search handler checks this for null before using it.
		fbreader = (FBReaderApp) ZLApplication.Instance();
		
		mIMM = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		menu_back = (LinearLayout) findViewById(R.id.menu_back);
		search_key = (EditText) findViewById(R.id.search_key);
		btn_clear = (ImageView) findViewById(R.id.btn_clear);
		search_button = (Button) findViewById(R.id.search_button);
		
		// Keeps the clear button's visibility in step with the field's contents.
		search_key.addTextChangedListener(mSearchKeyTextWatcher);
		
		menu_back.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		search_button.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Unregistered in onDestroy; the two calls must stay matched.
		registerReceiver(mScreenLockReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.menu_back){
			this.finish();
		}else if(v.getId() == R.id.btn_clear){
			// Clearing the text fires the watcher, which hides this button again.
			search_key.getText().clear();
		}else if(v.getId() == R.id.search_button){
			// Blank or whitespace-only input leaves the screen open and runs nothing. Otherwise
			// the untrimmed text is passed on, so " a b " is searched exactly as typed.
			String search = search_key.getText().toString();
			if(!search.trim().isEmpty()&&fbreader != null) {
				fbreader.runAction("search",search);
				this.finish();
			}
		}
	}
	
	
	@Override
	protected void onPause() {
		// Hides the keyboard before the activity leaves the foreground, whether it is finishing or
		// being covered.
		this.mIMM.hideSoftInputFromWindow(this.search_key.getWindowToken(), 0);
		super.onPause();
	}

	private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            FBLog.d(TAG, "[mScreenLockReceiver] action: " + action);
            if(action.equals(Intent.ACTION_SCREEN_OFF)) {  
                    BookSearchActivity.this.finish();  
            }  
        }  
    };

	@Override
	protected void onDestroy() {
		FBLog.d(TAG, "[onDestroy]");
		unregisterReceiver(mScreenLockReceiver);
        super.onDestroy();
    }
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    //字体大小
	    if(newConfig.fontScale != 1.0f)
	    	getResources();
	    
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Any font scale other than 1.0 triggers updateConfiguration with a default Configuration on
	 * each lookup, and onConfigurationChanged calls this for that effect alone.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale!= 1.0f) {//非默认值
	         Configuration newConfig = new Configuration();  
	         newConfig.setToDefaults();//设置默认
	         res.updateConfiguration(newConfig, res.getDisplayMetrics());
	     } 
		return res; 
	}
	
	private TextWatcher mSearchKeyTextWatcher = new TextWatcher() {
    	public void afterTextChanged(Editable s) {}
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        // Reads the field itself rather than s: one or more characters show the clear button, and
        // zero hides it.
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	int visibility = BookSearchActivity.this.search_key.getText().length() > 0 ? View.VISIBLE : View.GONE;
        	btn_clear.setVisibility(visibility);
        }
    };
}
