/*
 * Wraps another listener and forwards only those clicks that pass the time check in onItemClick.
 */
package com.app.base.widget.banner;

// Ignores clicks that follow the previous one within the limit interval
public class OnSingleItemClickListener implements OnItemClickListener {

    // Default limit in seconds
    final static public int Click_Limit_Time = 1;

    /**
     * Limit in milliseconds, converted from the seconds given to a constructor.
     */
    private int mClickLimitTimeStamp;

    /**
     * Starts at 0, so the first click always passes.
     */
    private long lastClickTime;

    private OnItemClickListener mSingleClickListener;

    public OnSingleItemClickListener(OnItemClickListener clickListener, int limitSeconds) {
        mSingleClickListener = clickListener;
        mClickLimitTimeStamp = limitSeconds * 1000;
    }

    public OnSingleItemClickListener(OnItemClickListener clickListener) {
        mSingleClickListener = clickListener;
        mClickLimitTimeStamp = Click_Limit_Time * 1000;
    }

    @Override
    public void onItemClick(int position) {
        long currentTime = System.currentTimeMillis();
        // With the 1000 ms default, a click 400 ms after an accepted one is dropped and one at
        // 1000 ms passes; dropped clicks do not move the reference time.
        if (currentTime - lastClickTime >= mClickLimitTimeStamp) {
            lastClickTime = System.currentTimeMillis();
            mSingleClickListener.onItemClick(position);
        }
    }
}
