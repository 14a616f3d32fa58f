/*
 * Keeps one shared holder for the open document core, the reader view and that core's outline
 * list, so screens such as the outline adapter can reach them. getInstance builds the holder
 * lazily under a class lock and keeps the context from the first call only. getOutlines and
 * getOutline return null until setMuPDFCore has loaded an outline.
 */
package com.artifex.mupdf.viewer;

import android.content.Context;

import com.artifex.mupdf.viewer.core.MuPDFCore;
import com.artifex.mupdf.viewer.utils.OutlineItem;

import java.util.ArrayList;

public class PDFReaderApp {
	private static final String TAG = "PDFReaderApp";
	private static PDFReaderApp sInstance;
	private Context mContext;
	private MuPDFCore mMuPDFCore;
	private ReaderView mReaderView;
	private ArrayList<OutlineItem> mOutlineItems;
	
	public PDFReaderApp(Context context)
	{
		this.mContext = context;
	}
	
	/**
	 * The lock makes concurrent first calls share one instance; a context passed after the first
	 * call is ignored.
	 */
	public static PDFReaderApp getInstance(Context context)
	{
		synchronized(PDFReaderApp.class)
		{
			if(sInstance == null)
				sInstance = new PDFReaderApp(context);
			
			return sInstance;
		}
	}
	
	/**
	 * The outline list is the new core's; a book without an outline leaves none.
	 */
	public void setMuPDFCore(MuPDFCore mMuPDFCore)
	{
		this.mMuPDFCore = mMuPDFCore;
		mOutlineItems = null;
		if(mMuPDFCore.hasOutline())
		{
			mOutlineItems = mMuPDFCore.getOutline();
		}
	}
	
	public MuPDFCore getMuPDFCore()
	{
		return this.mMuPDFCore;
	}
	
	public void setReaderView(ReaderView readerView)
	{
		this.mReaderView = readerView;
	}
	
	public ReaderView getReaderView()
	{
		return mReaderView;
	}
	
	public  ArrayList<OutlineItem> getOutlines()
	{
		return mOutlineItems;
	}
	
	// Returns the last outline entry whose index lies before the given page
	public OutlineItem getOutline(int page)
	{
		if(!(mOutlineItems == null))
		{
			// Starts from the first entry, so a page at or before the first index still gets it:
			// with indices 1, 5 and 9, page 6 gives the entry at 5, page 1 gives the entry at 1,
			// and page 10 runs off the end and gives the entry at 9.
			OutlineItem outlineItem = mOutlineItems.get(0);
			for(OutlineItem o : mOutlineItems)
			{
				if(page > o.index)
					outlineItem = o;
				else
					return outlineItem;
			}
			return outlineItem;
		}
		return null;
	}
}
