/*
 * Sets the chart up once as a fixed, non-touchable view with no description and no right axis,
 * with the left axis starting at zero and the x labels along the bottom. Data comes in through
 * bindData: each record's list index becomes its x value and its per-day word count the y value.
 * The x-axis formatter keeps both the list and the size it had at bind time, and turns an index
 * back into that record's date as month-day whenever labels are drawn.
 */
package com.lornebex.ixdalio.teacher.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadWordsBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Line chart of the words read per day, one point per day, labelled with the day (MM-dd).
 */
public class ReadWordsLineChart extends LineChart {

    public ReadWordsLineChart(Context context) {
        this(context, null);
    }

    public ReadWordsLineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain to this one, so initView runs once however the view is
     * inflated or created.
     */
    public ReadWordsLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        getDescription().setEnabled(false);
        setNoDataText("暂无数据");
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtMidGray));
        setScaleEnabled(false);
        setTouchEnabled(false);
        getLegend().setForm(Legend.LegendForm.NONE);

        getAxisRight().setEnabled(false);
        YAxis leftAxis = getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGridColor(Color.parseColor("#DBF4EF"));
        leftAxis.setAxisLineColor(Color.parseColor("#DBF4EF"));
        leftAxis.setTextSize(12f);

        XAxis xAxis = getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps the x ticks on whole numbers, so each label's value casts
        // cleanly to one list index in the formatter below.
        xAxis.setGranularity(1f);
        //日期过多时隔几天显示一个
        xAxis.setLabelCount(7, false);
        //右边留白，最后一个日期不被截断
        xAxis.setSpaceMax(0.5f);
        xAxis.setDrawGridLines(false);
        xAxis.setAxisLineColor(Color.parseColor("#DBF4EF"));
        xAxis.setTextSize(12f);
        xAxis.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * Replaces whatever data the chart had. For three records the points sit at x = 0, 1 and 2,
     * and the tick at 1.0 is labelled with the second record's date. The formatter reads the list
     * each time labels are drawn, and it uses the size captured here, so the list should keep at
     * least that many items while the chart shows it.
     */
    public void bindData(final List<CompanyReadWordsBean> list) {
        final int dataSize = list.size();
        final SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());
        getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Blank outside the data range so extra ticks get no label.
                if (value < 0 || value >= dataSize) {
                    return "";
                }
                // The cast truncates, so 2.0 picks index 2; readBookDate is taken as epoch
                // milliseconds by Date.
                return format.format(new Date(list.get((int) value).readBookDate));
            }
        });

        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < dataSize; i++) {
            entries.add(new Entry(i, list.get(i).dayReadWordsByUserNum));
        }
        LineDataSet set = new LineDataSet(entries, "");
        set.setColor(Color.parseColor("#26C8AB"));
        set.setCircleColor(Color.parseColor("#26C8AB"));
        set.setLineWidth(2f);
        set.setCircleRadius(3f);
        set.setValueTextSize(12f);
        set.setValueTextColor(Color.parseColor("#999999"));
        // The new data is set first and invalidate then schedules a redraw; without the redraw the
        // chart would keep showing its previous state.
        setData(new LineData(set));
        invalidate();
    }
}
