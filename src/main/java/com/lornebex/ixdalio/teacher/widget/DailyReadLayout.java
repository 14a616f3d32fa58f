/*
 * A card that shows a day number, a year.month line, a ChineseCalendarUtil month-day text and a
 * tip, with a settable click listener on the content area. The constructor fills the date fields
 * from the current device time right after inflating. setDateInfo(DailyReadBean) later overwrites
 * them from the bean's time and also sets the tip from the bean's title. Both date methods format
 * the date the same way.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.util.ChineseCalendarUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.DailyReadBean;

import java.util.Calendar;

public class DailyReadLayout extends FrameLayout {

    private RelativeLayout rlContent;
    private TextView tvDateDay;
    private TextView tvDateMonth;
    private TextView tvDateChina;
    private TextView tvTip;
    private ImageView ivGoto;

    private Context mContext;

    public DailyReadLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly once
        // per instance.
        this(context, null);
    }

    public DailyReadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyReadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating against this with attachToRoot false applies FrameLayout layout params to the
        // root before addView attaches it.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_daily_read, this, false);
        addView(view);
        rlContent = view.findViewById(R.id.rl_content);
        tvDateDay = view.findViewById(R.id.tv_date_day);
        tvDateMonth = view.findViewById(R.id.tv_date_month);
        tvDateChina = view.findViewById(R.id.tv_china_date);
        tvTip = view.findViewById(R.id.tv_daily_read_tip);
        ivGoto = view.findViewById(R.id.iv_daily_read_go);
        setDateInfo();
    }

    private void setDateInfo() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Pads the day to two digits: day 5 shows "05" and day 23 shows "23".
        if (day < 10) {
            tvDateDay.setText("0" + day);
        } else {
            tvDateDay.setText("" + day);
        }
        String month = calendar.get(Calendar.YEAR) + ".";
        // Calendar.MONTH counts from 0, so a value of 6 becomes 7, and the line reads the year, a
        // dot, then "07".
        int modeOfMonth = calendar.get(Calendar.MONTH) + 1;
        if (modeOfMonth < 10) {
            month += "0" + modeOfMonth;
        } else {
            month += modeOfMonth;
        }
        tvDateMonth.setText(month);

        // The converter gets the same Calendar, so its text matches the day shown above.
        ChineseCalendarUtil calendarUtil = new ChineseCalendarUtil(calendar);
        tvDateChina.setText(calendarUtil.getMonthDay());
    }

    public void setDailyReadTip(String tip) {
        tvTip.setText(tip);
    }

    public void setContentClickListener(OnClickListener listener) {
        rlContent.setOnClickListener(listener);
    }


    public void setDateInfo(DailyReadBean bean) {
        Calendar calendar = Calendar.getInstance();
        // getCurrentTime is read as milliseconds since the epoch and shown in the device's default
        // time zone.
        calendar.setTimeInMillis(bean.getCurrentTime());
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        if (day < 10) {
            tvDateDay.setText("0" + day);
        } else {
            tvDateDay.setText("" + day);
        }
        String month = calendar.get(Calendar.YEAR) + ".";
        int modeOfMonth = calendar.get(Calendar.MONTH) + 1;
        if (modeOfMonth < 10) {
            month += "0" + modeOfMonth;
        } else {
            month += modeOfMonth;
        }
        tvDateMonth.setText(month);

        ChineseCalendarUtil calendarUtil = new ChineseCalendarUtil(calendar);
        tvDateChina.setText(calendarUtil.getMonthDay());
        tvTip.setText(bean.getTitle());
    }
}
