/*
 * Shows the current time in a text view and refreshes it on each minute tick, on clock or
 * time-zone changes, and on configuration changes. The constructor fills the view once, then
 * registers for those broadcasts. Each delivery adjusts the shared calendar or locale where needed
 * and calls updateClock, which stamps the calendar with the current time, formats it through
 * getSmallTime and tells an optional listener. The date and day-of-week helpers read the same
 * calendar, so they reflect the instant of the last updateClock. unregisterReceiver ends the
 * registration.
 */
package org.geometerplus.android.fbreader.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.provider.Settings;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * Controller for updating the time in clock icons
 *
 */
public class ClockController extends BroadcastReceiver {

    private static final String TAG = "ClockController";

    private Context mContext;
    private ArrayList<TextView> mTextViews = new ArrayList<TextView> ();
    private SimpleDateFormat mClockFormat;
    private Locale mLocale;
    private String mClockFormatString;
    /**
     * Shared by all the formatting helpers; updateClock sets its instant and a time-zone broadcast
     * replaces it.
     */
    private Calendar mCalendar;

    private static final int AM_PM_STYLE_NORMAL = 0;
    private static final int AM_PM_STYLE_SMALL  = 1;
    private static final int AM_PM_STYLE_GONE   = 2;

    /**
     * Fixed at GONE, so the switch in updateClock takes its one case on every call.
     */
    private static final int AM_PM_STYLE = AM_PM_STYLE_GONE;
    
    public interface OnTimeChangedListener{
    	/**
    	 * Fired when the displayed time is updated
    	 */
    	public void UpdateTime(String text);
    }

    /**
     * Construct an object which will update the supplied text view,
     * which will have its text set as appropriate.
     *
     * @param context the context in which to fire intents.
     * @param clock   the view which should be updated.
     */
    public ClockController(Context context, TextView clock) {
        mContext = context;
        mTextViews.add(clock);
        // The calendar must exist before updateClock, which writes the current time into it.
        mCalendar=Calendar.getInstance(TimeZone.getDefault());
        // Fills the view at once rather than waiting up to a minute for the first tick.
        updateClock();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        context.registerReceiver(this, filter);
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
            final String tz = intent.getStringExtra("time-zone");
            // Replaces the calendar with one in the zone the broadcast names; an ID that TimeZone
            // does not recognise yields GMT.
            mCalendar = Calendar.getInstance(TimeZone.getTimeZone(tz));
            if(mClockFormat!=null){
            	mClockFormat.setTimeZone(mCalendar.getTimeZone());
            }
        }
        else if(action.equals(Intent.ACTION_CONFIGURATION_CHANGED)){
        	Configuration conf = mContext.getResources().getConfiguration();
        	final Locale currentLocale= conf.locale;
        	// Only a real locale change is recorded; any other configuration change just redraws
        	// the clock.
        	if(!currentLocale.equals(mLocale)){
          	 mLocale=currentLocale;
           	 mClockFormatString = "";
            }
        }
        updateClock();
    }
    
    public void updateClock() {
        final long mCurrentTime=System.currentTimeMillis();
        mCalendar.setTimeInMillis(mCurrentTime);
        // Only the first view in the list gets the text.
        final TextView clock = mTextViews.get(0);
        String time="";
        switch (AM_PM_STYLE) {
            case AM_PM_STYLE_GONE:
            	time = getSmallTime().toString();
            	clock.setText(time);
                break;
        }
        
        // The listener gets the same string that was just put in the view; it would be empty if
        // AM_PM_STYLE held a value with no case.
        if(mOnTimeChangedListener!=null){
        	mOnTimeChangedListener.UpdateTime(time);
        }
    }
    
    public CharSequence getFormatDate() {
        final ContentResolver cv = mContext.getContentResolver();
        // DATE_FORMAT is a user setting that may be unset, hence the fallback to the app's numeric
        // pattern resource.
        String dataFormat = android.provider.Settings.System.getString(cv,
                android.provider.Settings.System.DATE_FORMAT);
        if (dataFormat == null) {
            dataFormat = mContext.getString(R.string.numeric_date_format);
        }
        // The pattern is read and built on each call, so a changed setting takes effect the next
        // time this runs.
        return (new SimpleDateFormat(dataFormat)).format(mCalendar.getTime());
    }
    
    public CharSequence getSmallTime() {
        Context context = mContext;
        String timeFormat = Settings.System.getString(context.getContentResolver(),
                Settings.System.TIME_12_24);
        // Any setting other than "24", including null when unset, falls through to the 12-hour
        // pattern; in 24-hour mode 2:05 pm prints as "14:05".
        if ("24".equals(timeFormat)) {
            return new SimpleDateFormat("HH:mm").format(mCalendar.getTime());
        }
        return new SimpleDateFormat(context.getResources().getString(R.string.twelve_hour_time_format))
                .format(mCalendar.getTime());
    }
    
    /**
     * Null by default; updateClock checks for null before each call.
     */
    public OnTimeChangedListener mOnTimeChangedListener=null;
    public void setOnTimeChangedListener(OnTimeChangedListener mOnTimeChangedListener) {
		this.mOnTimeChangedListener = mOnTimeChangedListener;
	}
    
    /**
     * Get the day of week of the current system date
     * @return localized day of week name
     */
    public String getDateOfWeek(){
    	String dateOfWeek="";
    	// Each line keeps the previous value unless its day matches, so only one of the seven
    	// assigns; e.g. on a Monday only the week_mon line takes effect.
    	dateOfWeek=(mCalendar.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) ? mContext.getResources().getString(R.string.week_sun):dateOfWeek;
    	dateOfWeek=(mCalendar.get(Calendar.DAY_OF_WEEK)==Calendar.MONDAY) ? mContext.getResources().getString(R.string.week_mon):dateOfWeek;
    	dateOfWeek=(mCalendar.get(Calendar.DAY_OF_WEEK)==Calendar.TUESDAY) ? mContext.getResources().getString(R.string.week_tues):dateOfWeek;
    	dateOfWeek=(mCalendar.get(Calendar.DAY_OF_WEEK)==Calendar.WEDNESDAY) ? mContext.getResources().getString(R.string.week_wed):dateOfWeek;
    	dateOfWeek=(mCalendar.get(Calendar.DAY_OF_WEEK)==Calendar.THURSDAY) ? mContext.getResources().getString(R.string.week_thur):dateOfWeek;
    	dateOfWeek=(mCalendar.get(Calendar.DAY_OF_WEEK)==Calendar.FRIDAY) ? mContext.getResources().getString(R.string.week_fri):dateOfWeek;
    	dateOfWeek=(mCalendar.get(Calendar.DAY_OF_WEEK)==Calendar.SATURDAY) ? mContext.getResources().getString(R.string.week_sat):dateOfWeek;
    	
    	return dateOfWeek;
    }
    
    public void unregisterReceiver() {
    	mContext.unregisterReceiver(this);
    }
}
