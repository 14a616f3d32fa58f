/*
 * Page-jump dialog for the reader view taken from the PDFReaderApp instance. The constructor fixes
 * the slider range to 0 through page count - 1 and starts it at the displayed page. The prev and
 * next buttons and user slider drags each set mCurrentPageIndex, move the reader view to that
 * page, refresh it and rewrite the labels. The buttons also move the slider themselves. The slider
 * callback ignores changes not made by the user, so a button press is not applied twice.
 */
package com.artifex.mupdf.viewer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.viewer.PDFReaderApp;
import com.artifex.mupdf.viewer.R;
import com.artifex.mupdf.viewer.ReaderView;
import com.artifex.mupdf.viewer.utils.OutlineItem;

import java.text.NumberFormat;

public class NavigationDialog extends Dialog {

	private static final String TAG = "NavigationDialog";

	private TextView navigation_title;
	private TextView navigation_section;
	private ImageView navigation_prev;
	private ImageView navigation_next;
	private SeekBar navigation_slider;

	private PDFReaderApp mPDFReaderApp;
	private ReaderView mReaderView;

	/**
	 * Zero-based index of the last page; e.g. 120 pages give 119. It is read once when the dialog
	 * is built.
	 */
	private int mMaxPageNumber;
	/**
	 * Mirrors the slider position; kept in step with the reader view by both the buttons and the
	 * slider.
	 */
	private int mCurrentPageIndex;

	public NavigationDialog(Context context) {
		super(context, R.style.dialog);
	
		mPDFReaderApp = PDFReaderApp.getInstance(context);
		mReaderView = mPDFReaderApp.getReaderView();
		mMaxPageNumber = mReaderView.getDisplayViewCount() - 1;
		mCurrentPageIndex = mReaderView.getDisplayedViewIndex();


		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.navigation_dialog, null);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		setContentView(layout);


		navigation_title = (TextView)findViewById(R.id.navigation_title);
		navigation_section = (TextView)findViewById(R.id.navigation_section);
		navigation_prev = (ImageView)findViewById(R.id.navigation_prev);
		navigation_next = (ImageView)findViewById(R.id.navigation_next);
		navigation_slider = (SeekBar)findViewById(R.id.navigation_slider);

		navigation_prev.setOnClickListener(buttonOnClick);
        navigation_next.setOnClickListener(buttonOnClick);
        navigation_slider.setOnSeekBarChangeListener(seekbarOnChange);
        
        navigation_slider.setMax(mMaxPageNumber);
        navigation_slider.setProgress(mCurrentPageIndex);
        setProgressText();
	}


	private View.OnClickListener buttonOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.navigation_prev){
				// The bounds checks keep the index in 0..mMaxPageNumber, so a press at either end
				// does nothing.
				if(mCurrentPageIndex > 0){
					mCurrentPageIndex -= 1;
		            navigation_slider.setProgress(mCurrentPageIndex);
		            mReaderView.setDisplayedViewIndex(mCurrentPageIndex);
			        mReaderView.refresh();
		            setProgressText();
				}
			}else if(v.getId() == R.id.navigation_next){
				if(mCurrentPageIndex < mMaxPageNumber){
					mCurrentPageIndex += 1;
		            navigation_slider.setProgress(mCurrentPageIndex);
		            mReaderView.setDisplayedViewIndex(mCurrentPageIndex);
			        mReaderView.refresh();
		            setProgressText();
				}
			}
		}
	};

	private SeekBar.OnSeekBarChangeListener seekbarOnChange = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// setProgress calls from the buttons arrive with fromUser false and are skipped, since
			// the button handler has already moved the page.
			if(fromUser){
				mCurrentPageIndex = progress;
	            mReaderView.setDisplayedViewIndex(mCurrentPageIndex);
		        mReaderView.refresh();
	            setProgressText();
			}
		}
	};
	
	

	/**
	 * Reads the page back from the reader view, not from mCurrentPageIndex, and shows it 1-based
	 * with the share of the document reached and the outline title for that page.
	 */
	private void setProgressText(){
		int page = mReaderView.getDisplayedViewIndex() + 1;
        int total = mReaderView.getDisplayViewCount();

        final NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMinimumFractionDigits(1);//小数点精度
        double x = page;
        // Example: displayed index 29 of 120 gives page 30, and 30/120 = 0.25 is formatted as
        // "25.0%" in the default locale's style.
        x /= total;
        String section = nf.format(x);//这是个百分比

        navigation_section.setText(page + "/" + total + " (" + section + ")");
        // The lookup uses the 1-based page number; a null result clears the title.
        OutlineItem outline = mPDFReaderApp.getOutline(page);
        navigation_title.setText(outline == null ? "" : outline.text);
	}
}
