/*
 * Lists the shared outline in pages of nine entries, so a list shows only the slice for the
 * current page index. The constructor reads the reader view and outline list from the shared
 * PDFReaderApp, which must already hold a reader view. It marks as selected the outline entry for
 * the displayed view index plus one. getCount, getItemId and getView all offset the list position
 * by page index times nine into the full list.
 */
package com.artifex.mupdf.viewer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.artifex.mupdf.viewer.PDFReaderApp;
import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.utils.OutlineItem;

import java.util.ArrayList;

public class OutlineAdapter extends BaseAdapter
{
	private static final String TAG = "OutlineAdapter";
	
	private Context mContext;
	private PDFReaderApp mPDFReaderApp;
	private ReaderView mReaderView;
	private OutlineItem mSelectedItem;
	private ArrayList<OutlineItem> mOutlineItems;
	private static int PAGE_SIZE = 9;
	private int mPageIndex = 0;
	private int mTotalItemCount = 0;
	private int mTotalPageCount = 0;

	public OutlineAdapter(Context context)
	{
		this.mContext = context;
		mPDFReaderApp = PDFReaderApp.getInstance(context);
		mReaderView = mPDFReaderApp.getReaderView();
		mSelectedItem = mPDFReaderApp.getOutline(mReaderView.getDisplayedViewIndex() + 1);
		mOutlineItems = mPDFReaderApp.getOutlines();
		mTotalItemCount = mOutlineItems == null ? 0 : mOutlineItems.size();
		
		int pageSize = PAGE_SIZE ;
		int mod  = mTotalItemCount % pageSize;  
	    // Rounds up: 20 entries give 20/9 = 2 with remainder 2, so 3 pages; 18 entries give
	    // exactly 2; no entries give 0.
	    mTotalPageCount = mod!=0? (mTotalItemCount/pageSize+1) : (mTotalItemCount/pageSize);  
	    
	    if(mTotalPageCount> 0 && mPageIndex > 0)
	    {
	    	if(mTotalPageCount > 0 && mPageIndex >= mTotalPageCount)
	    		mPageIndex = mTotalPageCount-1;
	    }
	    else
	    {
	    	mPageIndex = 0;
	    }
	}

	@Override
	public int getCount() {
		int start = PAGE_SIZE * mPageIndex;
		int totalItems = mTotalItemCount;
		// The last page may be short: with 20 entries, page 2 starts at 18 and holds 2; an empty
		// outline gives 0.
		return (totalItems - start) < PAGE_SIZE ? (totalItems -start) : PAGE_SIZE;
	}
	
	public int getTotalItemCount() {
		return mTotalItemCount;
	}
	
	public int getTotalPageCount() {
		return mTotalPageCount;
	}
	
	public int getPageIndex() {
		return mPageIndex;
	}
	
	public int getPageSize() {
		return PAGE_SIZE;
	}
	
	public void setPageIndex(int pageIndex) {
		// An index outside 0 to mTotalPageCount - 1 is ignored and the current page stays.
		if(pageIndex >= 0 && pageIndex < mTotalPageCount)
			mPageIndex = pageIndex;
	}

	@Override
	public OutlineItem getItem(int index) {
		// Takes an index into the whole outline, not a position within the page; getView converts
		// before calling it.
		return mOutlineItems.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index + mPageIndex * PAGE_SIZE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		int newIndex = position + mPageIndex * PAGE_SIZE;

		ViewHolder holder;
		if(convertView != null)
		{
			holder = (ViewHolder)convertView.getTag();
		}
		else
		{
			convertView = View.inflate(mContext, R.layout.book_outline_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.outline_flag = convertView.findViewById(R.id.outline_flag);
			holder.outline_text = (TextView)convertView.findViewById(R.id.outline_text);
		}

		OutlineItem item = getItem(newIndex);

		// Compared by reference, which matches because the selected entry is taken from the same
		// shared list.
		if (item == mSelectedItem)
		{
			holder.outline_flag.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.outline_flag.setVisibility(View.INVISIBLE);
		}

		holder.outline_text.setText(item.text);
		return convertView;
	}

	class ViewHolder 
	{
		View outline_flag;
		TextView outline_text;
	}
}
