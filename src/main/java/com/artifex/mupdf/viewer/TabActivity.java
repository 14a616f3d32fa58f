/*
 * Shows one of four book panels (outline, notes, digests or bookmarks) in a single container below
 * a row of tab labels, with the chosen label drawn white on black. onCreate picks the first panel
 * from a restored fragment, else from the TAB_TYPE intent extra, else the outline, and adds it in
 * one committed transaction. Each tab click replaces the container's fragment in a new transaction
 * and recolors the labels through updateUI. The four fragment instances are kept in fields so key
 * presses can be forwarded to each of them.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.viewer.fragment.BookDigestFragment;
import com.artifex.mupdf.viewer.fragment.BookMarkFragment;
import com.artifex.mupdf.viewer.fragment.BookNoteFragment;
import com.artifex.mupdf.viewer.fragment.BookOutlineFragment;
import com.artifex.mupdf.viewer.utils.PDFLog;

public class TabActivity extends Activity implements OnClickListener
{
	private static final String TAG = "TabActivity";
	/**
	 * Constant names double as the TAB_TYPE extra values, matched through toString, so renaming
	 * one changes the string callers must send.
	 */
	public enum TabType
	{Outline,Note,Digest,Mark};
	
	private LinearLayout menu_back;
	private TextView menu_catalog,menu_note,menu_digest,menu_mark;
	
	private FragmentManager mFragmentManager;
	private FragmentTransaction mFragmentTransaction;
	
	private BookOutlineFragment mBookOutlineFragment;
	private BookNoteFragment mBookNoteFragment;
	private BookDigestFragment mBookDigestFragment;
	private BookMarkFragment mBookMarkFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_activity);
		PDFLog.d(TAG, "onCreate");
		menu_back = (LinearLayout)findViewById(R.id.menu_back);
		menu_catalog = (TextView)findViewById(R.id.menu_catalog);
		menu_note = (TextView)findViewById(R.id.menu_note);
		menu_digest = (TextView)findViewById(R.id.menu_digest);
		menu_mark = (TextView)findViewById(R.id.menu_mark);
		
		menu_back.setOnClickListener(this);
		menu_catalog.setOnClickListener(this);
		menu_note.setOnClickListener(this);
		menu_digest.setOnClickListener(this);
		menu_mark.setOnClickListener(this);

		Intent intent = this.getIntent();

		mFragmentManager = getFragmentManager();
		// This transaction collects at most one add and is committed at the end of onCreate.
		mFragmentTransaction = mFragmentManager.beginTransaction();
		
		// Fresh instances are made on every create; on restore only the one found in the container
		// is swapped for the restored instance, while the other three stay new and unattached.
		mBookOutlineFragment = new BookOutlineFragment();
		mBookNoteFragment = new BookNoteFragment();
		mBookDigestFragment =  new BookDigestFragment();
		mBookMarkFragment =  new BookMarkFragment();
		
		if(savedInstanceState != null)
		{
			// The framework has already restored the shown fragment, so keep that instance.
			Fragment restored = mFragmentManager.findFragmentById(R.id.layout_contain);
			// If the container holds none of the four types, for example nothing at all, no label
			// is highlighted and nothing is added.
			if(restored instanceof BookOutlineFragment)
			{
				mBookOutlineFragment = (BookOutlineFragment)restored;
				updateUI(TabType.Outline);
			}
			else if(restored instanceof BookNoteFragment)
			{
				mBookNoteFragment = (BookNoteFragment)restored;
				updateUI(TabType.Note);
			}
			else if(restored instanceof BookDigestFragment)
			{
				mBookDigestFragment = (BookDigestFragment)restored;
				updateUI(TabType.Digest);
			}
			else if(restored instanceof BookMarkFragment)
			{
				mBookMarkFragment = (BookMarkFragment)restored;
				updateUI(TabType.Mark);
			}
		}
		else if(intent!=null && intent.getStringExtra("TAB_TYPE")!=null)
		{
			// A value matching no constant adds nothing, leaving the container empty and the
			// labels as the layout set them.
			String tabType = intent.getStringExtra("TAB_TYPE");
			if(tabType.equals(TabType.Outline.toString()))
			{
				updateUI(TabType.Outline);
				mFragmentTransaction.add(R.id.layout_contain, mBookOutlineFragment);
			}
			else if(tabType.equals(TabType.Note.toString()))
			{
				updateUI(TabType.Note);
				mFragmentTransaction.add(R.id.layout_contain, mBookNoteFragment);
			}
			else if(tabType.equals(TabType.Digest.toString()))
			{
				updateUI(TabType.Digest);
				mFragmentTransaction.add(R.id.layout_contain, mBookDigestFragment);
			}
			else if(tabType.equals(TabType.Mark.toString()))
			{
				updateUI(TabType.Mark);
				mFragmentTransaction.add(R.id.layout_contain, mBookMarkFragment);
			}
		}
		else
		{
			updateUI(TabType.Outline);
			mFragmentTransaction.add(R.id.layout_contain, mBookOutlineFragment);
		}
		
		// On restore nothing was added, so this commits an empty transaction that changes nothing.
		mFragmentTransaction.commit();
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		
		if ( id == R.id.menu_back)
		{
			this.finish();
		}
		else
		{
			// A committed transaction cannot be reused, so each click begins its own; a view id
			// matching no tab commits an empty one.
			mFragmentTransaction  =  mFragmentManager.beginTransaction();  
			
			if ( id == R.id.menu_catalog)
			{
				updateUI(TabType.Outline);
				// replace removes whatever panel the container holds before adding the chosen one,
				// so only one panel is shown at a time.
				mFragmentTransaction.replace(R.id.layout_contain, mBookOutlineFragment);
			}
			else if ( id == R.id.menu_note)
			{
				updateUI(TabType.Note);
				mFragmentTransaction.replace(R.id.layout_contain, mBookNoteFragment);
			}
			else if ( id == R.id.menu_digest)
			{
				updateUI(TabType.Digest);
				mFragmentTransaction.replace(R.id.layout_contain, mBookDigestFragment);
			}
			else if ( id == R.id.menu_mark)
			{
				updateUI(TabType.Mark);
				mFragmentTransaction.replace(R.id.layout_contain, mBookMarkFragment);
			}
			mFragmentTransaction.commit(); 
		}
	}

	/**
	 * Sets all four labels on each call, so the previous highlight is cleared; the chosen label
	 * gets white text on black and the rest get black text on white.
	 */
	private void updateUI(TabType tabType)
	{
		if(tabType == TabType.Outline)
		{
			menu_catalog.setTextColor(Color.WHITE);
			menu_catalog.setBackgroundColor(Color.BLACK);
			
			menu_note.setTextColor(Color.BLACK);
			menu_note.setBackgroundColor(Color.WHITE);
			
			menu_digest.setTextColor(Color.BLACK);
			menu_digest.setBackgroundColor(Color.WHITE);

			menu_mark.setTextColor(Color.BLACK);
			menu_mark.setBackgroundColor(Color.WHITE);
		}
		else if(tabType == TabType.Note)
		{
			menu_catalog.setTextColor(Color.BLACK);
			menu_catalog.setBackgroundColor(Color.WHITE);
			
			menu_note.setTextColor(Color.WHITE);
			menu_note.setBackgroundColor(Color.BLACK);
			
			menu_digest.setTextColor(Color.BLACK);
			menu_digest.setBackgroundColor(Color.WHITE);

			menu_mark.setTextColor(Color.BLACK);
			menu_mark.setBackgroundColor(Color.WHITE);
		}
		else if(tabType == TabType.Digest)
		{
			menu_catalog.setTextColor(Color.BLACK);
			menu_catalog.setBackgroundColor(Color.WHITE);
			
			menu_note.setTextColor(Color.BLACK);
			menu_note.setBackgroundColor(Color.WHITE);
			
			menu_digest.setTextColor(Color.WHITE);
			menu_digest.setBackgroundColor(Color.BLACK);

			menu_mark.setTextColor(Color.BLACK);
			menu_mark.setBackgroundColor(Color.WHITE);
		}
		else if(tabType == TabType.Mark)
		{
			menu_catalog.setTextColor(Color.BLACK);
			menu_catalog.setBackgroundColor(Color.WHITE);
			
			menu_note.setTextColor(Color.BLACK);
			menu_note.setBackgroundColor(Color.WHITE);
			
			menu_digest.setTextColor(Color.BLACK);
			menu_digest.setBackgroundColor(Color.WHITE);
			
			menu_mark.setTextColor(Color.WHITE);
			menu_mark.setBackgroundColor(Color.BLACK);
		}
	}
	
	/**
	 * Passes every key to all four fragments, shown or not, and ignores their results; the
	 * activity's default handling then always runs, so no fragment can stop a key such as back
	 * from reaching it.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{		
		mBookOutlineFragment.onKeyDown(keyCode, event);
		mBookNoteFragment.onKeyDown(keyCode, event);
		mBookDigestFragment.onKeyDown(keyCode, event);
		mBookMarkFragment.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}
}
