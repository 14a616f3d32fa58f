/*
 * Shows a progress dialog for a search that steps forward or backward through a fixed number of
 * steps. The constructor inflates the layout, sizes the seek bar to the step count and picks the
 * title. The caller then reports each step through setProgressText and supplies a cancel handler
 * through setNegativeButton.
 */
package com.artifex.mupdf.viewer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

import java.text.NumberFormat;

public class SearchDialog extends Dialog{
	private static final String TAG = "SearchDialog";
	/**
	 * This is read when the cancel button is clicked, not when the button is wired, so it may be
	 * set before or after construction; while it is null the button does nothing.
	 */
	private View.OnClickListener negativeButtonClickListener;
	public void setNegativeButton(View.OnClickListener onClickListener) {
        negativeButtonClickListener = onClickListener;
    }
	private Button search_cancel;
	private TextView search_title;
	private TextView search_progress;
	private SeekBar progress_seekbar;
	private int mMaxProgress;
	
	public SearchDialog(Context context, int max, int direction) {
		super(context, R.style.dialog);
		mMaxProgress = max;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.search_dialog, null);
		addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);


		search_title=(TextView) findViewById(R.id.search_title);
		search_progress=(TextView) findViewById(R.id.search_progress);
		progress_seekbar=(SeekBar) findViewById(R.id.progress_seekbar);
		progress_seekbar.setMax(mMaxProgress);
        String s;
        // Only -1 selects the previous-search label; any other value falls through to the
        // next-search label.
        if(direction == -1){
            s = context.getString(R.string.search_previous);
        }else{
            s = context.getString(R.string.search_next);
        }
        search_title.setText(String.format(context.getString(R.string.search_process), s));
        progress_seekbar.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch keeps the user from dragging the bar, so it only shows
				// progress set in code.
				return true;
			}
		});
		
		search_cancel=(Button) findViewById(R.id.search_cancel);
		search_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (negativeButtonClickListener != null) {
					negativeButtonClickListener.onClick(arg0);
				} 
			}
		});
		
	}
	
	/**
	 * chapterIndex is zero-based: with a max of 10 and an index of 4 the text reads 5/10 and the
	 * bar sits at 5, while the percentage uses the raw index, 4/10, shown as 40.0% in an English
	 * locale.
	 */
	public void setProgressText(int chapterIndex){
        NumberFormat percent = NumberFormat.getPercentInstance();
        percent.setMinimumFractionDigits(1);
        double ratio = (double) chapterIndex / (double) mMaxProgress;
        String percentage = percent.format(ratio);
        search_progress.setText((chapterIndex + 1) + "/" + mMaxProgress + " (" + percentage + ")");
        progress_seekbar.setProgress(chapterIndex + 1);
    }
}
