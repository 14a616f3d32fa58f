/*
 * Shows the dictionary chosen in the base text style's DictionaryTypeOption and lets the reader
 * switch it through DicTypeActivity. That option is the shared state: DicTypeActivity writes it,
 * and onActivityResult rereads it to refresh the label. A value of 0 is labelled as the Xinhua
 * dictionary and any other value as the Chinese one. On creation the screen also parses the
 * bundled dic XML into HeadWord objects and logs them. A screen-off broadcast closes it.
 */
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.zenvovel.util.FBLog;
import org.zenvovel.util.HeadWord;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.options.ViewOptions;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.R;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class DicSearchActivity extends Activity implements View.OnClickListener{
	
	private static final String TAG = "DicSearchActivity";
	
	/**
	 * Request code for startActivityForResult; onActivityResult does not compare against it.
	 */
	private static final int REQUEST_CODE_ACTIVITY = 1;
	
	private LinearLayout menu_back;
	private EditText search_key;
	private ImageView search_button;
	
	private TextView dictionary_type;
	private Button dictionary_switch;
	
	private TextView test_txt;
	
	private FBReaderApp fbreader;
	
	private ZLIntegerRangeOption myDictionaryTypeOption;
	/**
	 * Cached copy of the option value, refreshed in onCreate and onActivityResult.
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
	    
		setContentView(R.layout.dic_search);
		
		fbreader = (FBReaderApp) ZLApplication.Instance();

      myViewOptions = fbreader.ViewOptions;
      myStyleCollection = myViewOptions.getTextStyleCollection();
      myBaseStyle = myStyleCollection.getBaseStyle();
		
      // The option object itself is kept, not just its value, so later reads see values that
      // DicTypeActivity writes.
      myDictionaryTypeOption = myBaseStyle.DictionaryTypeOption;
      myDictionaryType = myDictionaryTypeOption.getValue();
		
		menu_back = (LinearLayout) findViewById(R.id.menu_back);
		search_key = (EditText) findViewById(R.id.search_key);
		search_button = (ImageView) findViewById(R.id.search_button);
		dictionary_type = (TextView) findViewById(R.id.dictionary_type);
		dictionary_switch = (Button) findViewById(R.id.dictionary_switch);
		test_txt = (TextView) findViewById(R.id.test_txt);
		
		if(myDictionaryType == 0){
			dictionary_type.setText(R.string.dictionary_xinhua);
		}else{
			dictionary_type.setText(R.string.dictionary_chinese);
		}
		
		menu_back.setOnClickListener(this);
		search_button.setOnClickListener(this);
		dictionary_switch.setOnClickListener(this);
		
    	// The XML is read one event at a time. A headword start tag creates a fresh HeadWord, and
    	// its end tag appends it to the list. Text events go to the text, pinyin or definition
    	// setter according to tag, which start and end tags both update.
    	XmlResourceParser xrp = getResources().getXml(R.xml.dic);
    	
    	String tag = "";
    	HeadWord currentHeadWord = null;
    	ArrayList<HeadWord> headwords = new ArrayList<HeadWord>();
    	
    	try {
			for(int eventType = xrp.getEventType(); eventType!= XmlPullParser.END_DOCUMENT; eventType = xrp.next()){
				
				switch(eventType){
			    	case XmlPullParser.START_DOCUMENT:
			    		FBLog.d(TAG, "Start Parser XML");
			            break;
			    
			        case XmlPullParser.START_TAG:
			    		tag = xrp.getName();
			    		FBLog.d(TAG, "START Node Name: "+tag);
			    		if(tag.equals("headword")){
			    			currentHeadWord = new HeadWord();
			    		}
			    		break;
			        case XmlPullParser.END_TAG:
			    		tag = xrp.getName();
			    		FBLog.d(TAG, "END Node Name: "+tag);
			    		if(tag.equals("headword")){
			    			// A headword end tag met before any headword start tag adds nothing.
			    			if(currentHeadWord != null)
			        			headwords.add(currentHeadWord);
			    		}
			    		
			        	break;
			        case XmlPullParser.TEXT:
			    		String text = xrp.getText();
			    		FBLog.d(TAG, "Current Node Text: "+text);
			    		if(tag.equals("text")){
			    			currentHeadWord.setText(text);
			    		}else if(tag.equals("pinyin")){
			    			currentHeadWord.setPinyin(text);
			    		}else if(tag.equals("definition")){
			    			currentHeadWord.addDefinition(text);
			    		}
			    		break;
				}
			}
				
	    	// Logging only; the parsed list is local and is dropped when onCreate returns.
	    	FBLog.d(TAG, "HeadWord count: "+headwords.size());
	    	
	    	for(HeadWord w : headwords){
	    		FBLog.d(TAG, "==========================================");
	    		String text = w.getText();
	    		String pinyin = w.getPinyin();
	    		FBLog.d(TAG, "text: "+text);
	    		FBLog.d(TAG, "pingyin: "+pinyin);
	    		
	    		for(String def : w.getDefinitions()){
	    			FBLog.d(TAG, "definition: "+def);
	    		}
	    		FBLog.d(TAG, "==========================================");
	    	}
			
		} catch (XmlPullParserException e) {
			// A parse or read error is printed and swallowed, so the screen still opens and the
			// receiver below still gets registered.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
		
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mScreenLockReceiver, filter);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.menu_back){
			this.finish();
		}else if(v.getId() == R.id.search_button){
			
		}else if(v.getId() == R.id.dictionary_switch){
			// DicTypeActivity writes the option directly, so its result intent carries no data.
			Intent intent = new Intent(this, DicTypeActivity.class);
		    startActivityForResult(intent, REQUEST_CODE_ACTIVITY);
		}
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	     super.onActivityResult(requestCode, resultCode, data);

	     // The result code is not checked: whether DicTypeActivity returned OK or was backed out
	     // of, the label is rebuilt from the option's current value.
	     myDictionaryType = myDictionaryTypeOption.getValue();
			
		if(myDictionaryType == 0){
			dictionary_type.setText(R.string.dictionary_xinhua);
		}else{
			dictionary_type.setText(R.string.dictionary_chinese);
		}

	}
	
	/**
	 * Finishes this screen once the screen turns off; registered at the end of onCreate and
	 * removed in onDestroy.
	 */
	private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            FBLog.d(TAG, "[mScreenLockReceiver] action: " + action);
            if(action.equals(Intent.ACTION_SCREEN_OFF)) {  
                    DicSearchActivity.this.finish();  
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
	 * Each lookup, including the getXml call in onCreate, replaces a font scale other than 1.0 by
	 * applying a default Configuration.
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
