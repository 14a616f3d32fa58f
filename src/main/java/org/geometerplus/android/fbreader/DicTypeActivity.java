/*
 * Lets the reader pick one of two dictionaries and stores the choice in the base text style's
 * DictionaryTypeOption, 0 for Xinhua and 1 for Chinese. On open, a marker view beside the current
 * choice is made visible. Tapping either name writes the option, sets RESULT_OK and closes, so the
 * caller reads the new value from the shared option rather than from the result. Back closes
 * without touching the option.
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
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Method;

import org.zenvovel.util.FBLog;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.R;

public class DicTypeActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = "DicTypeActivity";
	
	private FBReaderApp fbreader;
	
	private LinearLayout menu_back;
	private TextView text_xinhua,text_chinese;
	private View view_xinhua,view_chinese;
	
	private ZLIntegerRangeOption myDictionaryTypeOption;
	/**
	 * Read once in onCreate to place the marker; it is not updated after a click because the
	 * screen closes right away.
	 */
	private int myDictionaryType = 0;

   private ViewOptions myViewOptions;
   private ZLTextStyleCollection myStyleCollection;
   private ZLTextBaseStyle myBaseStyle;
	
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
		
		setContentView(R.layout.dic_type);
		
		fbreader = (FBReaderApp) ZLApplication.Instance();
		

      myViewOptions = fbreader.ViewOptions;
      myStyleCollection = myViewOptions.getTextStyleCollection();
      myBaseStyle = myStyleCollection.getBaseStyle();
		
      myDictionaryTypeOption = myBaseStyle.DictionaryTypeOption;
      myDictionaryType = myDictionaryTypeOption.getValue();
		
		menu_back = (LinearLayout) findViewById(R.id.menu_back);
		view_chinese = findViewById(R.id.view_chinese);
		view_xinhua = findViewById(R.id.view_xinhua);
		text_chinese = (TextView) findViewById(R.id.text_chinese);
		text_xinhua = (TextView) findViewById(R.id.text_xinhua);
		
		
		// A stored 0 marks Xinhua and any other value marks Chinese. INVISIBLE keeps the hidden
		// marker's space in the layout.
		if(myDictionaryType == 0){
			view_chinese.setVisibility(View.INVISIBLE);
			view_xinhua.setVisibility(View.VISIBLE);
		}
		else{
			view_chinese.setVisibility(View.VISIBLE);
			view_xinhua.setVisibility(View.INVISIBLE);
		}
		
		menu_back.setOnClickListener(this);
		
		text_chinese.setOnClickListener(this);
		text_xinhua.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenLockReceiver, filter);
	}
	
	/**
	 * Every click ends in finish. A dictionary name first sets the option and RESULT_OK, while the
	 * back row leaves the activity's default result, RESULT_CANCELED.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.text_chinese){
			myDictionaryTypeOption.setValue(1);
			setResult(RESULT_OK, new Intent()); 
		}else if(v.getId() == R.id.text_xinhua){
			myDictionaryTypeOption.setValue(0); 
			setResult(RESULT_OK, new Intent()); 
		}
		
		this.finish();
	}

	/**
	 * Closes this screen when the screen-off broadcast arrives; paired with unregisterReceiver in
	 * onDestroy.
	 */
	private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            FBLog.d(TAG, "[mScreenLockReceiver] action: " + action);
            if(action.equals(Intent.ACTION_SCREEN_OFF)) {  
                    DicTypeActivity.this.finish();  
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
	    if(newConfig.fontScale != 1.0f)
	    	getResources();
	    
	    super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Any font scale other than 1.0 triggers updateConfiguration with a default Configuration,
	 * whose scale is 1.0, on each lookup.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale!= 1.0f) {
	         Configuration newConfig = new Configuration();  
	         newConfig.setToDefaults();
	         res.updateConfiguration(newConfig, res.getDisplayMetrics());
	     } 
		return res; 
	}
}
