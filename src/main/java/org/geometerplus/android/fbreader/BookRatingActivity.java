/*
 * Lets the reader score the open book and add a short review, stored through LitepalBooksDatabase
 * under the user id and user book id of FBReader.mSyncBook. The screen works in two stages. The
 * first layout shows ratingBar1, and touching a star saves at once and swaps in the second layout
 * with ratingBar2, the review field and the publish button. Publish saves again and closes, while
 * back from stage two returns to stage one and reloads the stored rating. A screen-off broadcast
 * also closes the screen.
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
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import java.lang.reflect.Method;

import org.zenvovel.util.FBLog;
import org.geometerplus.android.fbreader.libraryService.BookRating;
import org.geometerplus.android.fbreader.libraryService.LitepalBooksDatabase;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingActivity extends Activity implements View.OnClickListener, 	RatingBar.OnRatingBarChangeListener{
	
	private static final String TAG = "BookRatingActivity";

	private LinearLayout menu_back;
	private LinearLayout rating_publish_layout1,rating_publish_layout2;
	private RatingBar ratingBar1,ratingBar2;
	private EditText rating_text;
	private Button rating_publish_btn;
	private FBReaderApp myFBReaderApp;

	private InputMethodManager mIMM;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
        // E-ink refresh strategy, only on devices that provide it
        try 
        {
           // Calls a View method that exists only on some devices, statically through reflection;
           // elsewhere the lookup throws and the empty catch lets onCreate continue.
           @SuppressWarnings("rawtypes")
		   Class<View> clazz = (Class) Class.forName("android.view.View");
           Method method = clazz.getDeclaredMethod("setEinkUpdateStrategy",int.class,int.class,int.class,int.class);
           method.invoke(null,3,132,132,132);
        } catch (Exception e) {}
        
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(R.layout.book_rating_activity);
		mIMM = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		
		menu_back = (LinearLayout) findViewById(R.id.menu_back);
		rating_publish_layout1 = (LinearLayout) findViewById(R.id.rating_publish_layout1);
		rating_publish_layout2 = (LinearLayout) findViewById(R.id.rating_publish_layout2);
		ratingBar1 = (RatingBar) findViewById(R.id.ratingBar1);
		ratingBar2 = (RatingBar) findViewById(R.id.ratingBar2);
		rating_text = (EditText) findViewById(R.id.rating_text);
		rating_publish_btn = (Button) findViewById(R.id.rating_publish_btn);

		menu_back.setOnClickListener(this);
		rating_publish_btn.setOnClickListener(this);
		
		ratingBar1.setOnRatingBarChangeListener(this);
		//禁用评语的长按事件
		rating_text.setCustomSelectionActionModeCallback(mTextSelectionAction);
		
		myFBReaderApp = (FBReaderApp) FBReaderApp.Instance();
		
		// A stored rating counts only when its Number is above zero; it then fills both bars and
		// the text and disables ratingBar1 so stage one cannot re-pick. The listener is already
		// attached, so these setRating calls reach onRatingChanged with fromUser false and are
		// ignored there.
		if(FBReader.mSyncBook!=null){
			//已经进行过评价
			BookRating br = LitepalBooksDatabase.getBookRating(FBReader.mSyncBook.getUserId(),FBReader.mSyncBook.getUserBookId());
			if(br!=null&&br.Number>0){
				ratingBar1.setRating(br.Number);
				ratingBar2.setRating(br.Number);
				rating_text.setText(br.Text);
				ratingBar1.setEnabled(false);
			}
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(mScreenLockReceiver, filter);
		
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.menu_back){
			mIMM.hideSoftInputFromWindow(rating_text.getWindowToken(), 0);
			// From stage two, back returns to stage one and reloads the rating that
			// onRatingChanged already saved, so ratingBar1 ends up disabled; here any stored
			// record is applied without the Number check. From stage one, back closes the screen.
			if(rating_publish_layout2.getVisibility() == View.VISIBLE){
				rating_publish_btn.setVisibility(View.GONE);
				rating_publish_layout2.setVisibility(View.GONE);
				rating_publish_layout1.setVisibility(View.VISIBLE);
				if(FBReader.mSyncBook!=null){
					//已经进行过评价
					BookRating br = LitepalBooksDatabase.getBookRating(FBReader.mSyncBook.getUserId(),FBReader.mSyncBook.getUserBookId());
					if(br!=null){
						ratingBar1.setRating(br.Number);
						ratingBar2.setRating(br.Number);
						rating_text.setText(br.Text);
						ratingBar1.setEnabled(false);
					}
				}
			}else{
				this.finish();
			}
		}else if(v.getId() == R.id.rating_publish_btn){
			// The int cast drops fractions, so 3.5 stars is saved as 3; score and text are written
			// again under the same ids used by the save in onRatingChanged.
			if(FBReader.mSyncBook!=null){
				//保存评价
				BookRating br = new BookRating((int)ratingBar2.getRating(),rating_text.getText().toString());
				LitepalBooksDatabase.saveBookRating(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), br);
			}
			this.finish();
		}
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating,
			boolean fromUser) {
		// Ignores programmatic changes such as the restore in onCreate, which must not switch
		// layouts or save.
		if(!fromUser)return;
		if(ratingBar.getId() == R.id.ratingBar1){
			rating_publish_btn.setVisibility(View.VISIBLE);
			rating_publish_layout2.setVisibility(View.VISIBLE);
			rating_publish_layout1.setVisibility(View.GONE);
			// Mirrors the score into ratingBar2 and saves it straight away with the current review
			// text, so leaving without pressing publish still keeps the score.
			ratingBar2.setRating(rating);
			if(FBReader.mSyncBook!=null){
				//保存评分
				BookRating br = new BookRating((int)rating,rating_text.getText().toString());
				LitepalBooksDatabase.saveBookRating(FBReader.mSyncBook.getUserId(), FBReader.mSyncBook.getUserBookId(), br);
			}
		}
	}
	
	private BroadcastReceiver mScreenLockReceiver = new BroadcastReceiver() {  
        public void onReceive(Context context, Intent intent) {  
            String action = intent.getAction();  
            FBLog.d(TAG, "[mScreenLockReceiver] action: " + action);
            if(action.equals(Intent.ACTION_SCREEN_OFF)) {  
                    BookRatingActivity.this.finish();  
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
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		FBLog.d(TAG, "[onKeyDown] keyCode: " + keyCode);
		// Home hides the keyboard, closes this screen and runs the application's exit action
		// before the key is passed to super.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			mIMM.hideSoftInputFromWindow(rating_text.getWindowToken(), 0);
			this.finish();
			myFBReaderApp.runAction("exit");
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			Intent intent = new Intent(Intent.ACTION_MAIN);// 系统常量， 表示启动一个程序
			intent.setAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);// 关闭系统对话框
			intent.putExtra("reason", "gohome");
			sendBroadcast(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * A non-default font scale makes this call getResources purely for the reset that method
	 * performs, before the framework handles the change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    //字体大小
	    if(newConfig.fontScale != 1.0f)
	    	getResources();
	    
	    super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public Resources getResources() {
		// Resource lookups made through this activity pass here. Any font scale other than 1.0
		// triggers updateConfiguration with a default Configuration, whose scale is 1.0, so text
		// ignores the system font size. At a system scale of 1.3 the first call applies 1.0, and
		// later calls see 1.0 and skip the update.
		Resources res = super.getResources();
		if (res.getConfiguration().fontScale!= 1.0f) {//非默认值
	         Configuration newConfig = new Configuration();  
	         newConfig.setToDefaults();//设置默认
	         res.updateConfiguration(newConfig, res.getDisplayMetrics());
	     } 
		return res; 
	}
	
	/**
	 * Returning false from onCreateActionMode cancels the selection action mode, so the review
	 * field shows no copy or paste bar.
	 */
	private ActionMode.Callback mTextSelectionAction = new ActionMode.Callback() {
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		};

		public void onDestroyActionMode(ActionMode mode) {
		};

		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {return false;};

		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {return false;};
	};
	
	
}
