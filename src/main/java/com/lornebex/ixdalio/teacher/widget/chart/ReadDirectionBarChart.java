/*
 * Draws a vertical bar chart with one percentage per reading dimension, each labelled by that
 * dimension's name. The style, a fixed 0–108 value axis and the legend are set once through the
 * constructor chain. bindData then sets the x axis labels and creates or updates the single data
 * set.
 */
package com.lornebex.ixdalio.teacher.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadDirectionBean;

import java.util.ArrayList;
import java.util.List;

public class ReadDirectionBarChart extends BarChart {

    public ReadDirectionBarChart(Context context) {
        // The shorter constructors delegate with null attributes and style 0, so initView runs
        // once per instance.
        this(context, null);
    }

    public ReadDirectionBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReadDirectionBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        //1，初始化图表基本属性
        setBase();
        // 2，初始化坐标轴样式
        setYAxis();
        // 3，初始化图例样式
        setLegend();
    }

    private void setLegend() {
        Legend l = getLegend();
        l.setForm(Legend.LegendForm.NONE);
    }

    /**
     * The value axis stays at 0 to 108 whatever the data: ticks at least 20 apart cover 0 to 100,
     * and the extra 8 sits above a full 100% bar, as in the accuracy chart's cap.
     */
    private void setYAxis() {
        YAxis leftAxis = getAxisLeft();
        YAxis rightAxis = getAxisRight();
        rightAxis.setEnabled(false);

        //纵坐标y轴刻度值
        leftAxis.setGranularity(20f);
        //纵坐标最大值
        leftAxis.setAxisMaximum(108f);
        //纵坐标最小值
        leftAxis.setAxisMinimum(0f);

        //设置内网格线是否显示
        leftAxis.setDrawGridLines(true);
        //设置内网格线的宽度
        leftAxis.setGridLineWidth(1f);
        //设置内网格线的颜色
        leftAxis.setGridColor(Color.parseColor("#DBF4EF"));
        leftAxis.setDrawZeroLine(false);
        leftAxis.setAxisLineColor(Color.parseColor("#DBF4EF"));
        leftAxis.setAxisLineWidth(1f);
        //轴顶部额外留白
        leftAxis.setSpaceMax(0.2f);
        leftAxis.setTextSize(12f);
        leftAxis.setYOffset(4f);
        // Shifts the value labels horizontally away from the axis line.
        leftAxis.setXOffset(10f);
    }


    private void setBase() {
        Description description = getDescription();
        description.setEnabled(false);
        setNoDataText("暂无数据");
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtMidGray));
        setScaleEnabled(false);
        setTouchEnabled(false);
        setFitBars(true);
        animateY(500);
    }

    /**
     * The formatter keeps a reference to the passed list, so labels are read from it at draw time,
     * while the bar heights are copied into entries now.
     */
    public void bindData(final List<CompanyReadDirectionBean> list) {

        final int dataSize = list.size();

        XAxis xAxis = this.getXAxis();
        // This grey is replaced by the colour set at the end of this block.
        xAxis.setTextColor(Color.parseColor("#C0C3C2"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setSpaceMax(0.2f);//x坐标左右两边空多少
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Ticks outside 0..dataSize-1, which come from the axis padding, get no label;
                // otherwise the tick index picks the list item whose dimension name is shown.
                if (value < 0 || value >= dataSize) {
                    return "";
                }
                return list.get((int) value).researchDimension;
            }
        });
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12);
        xAxis.setTextColor(Color.parseColor("#333333"));

        BarDataSet set;
        List<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < dataSize; i++) {
            CompanyReadDirectionBean data = list.get(i);
            // Entries keep list order: x = i holds list item i.
            entries.add(new BarEntry(i, data.userAnsPercent));
        }

        // On rebind the entries and the bar width change; the colours keep the first bind's values.
        if (getData() != null
                && ((BarData) getData()).getDataSetCount() > 0) {
            set = (BarDataSet) ((BarData) getData()).getDataSetByIndex(0);
            set.setValues(entries);
            set.notifyDataSetChanged();
            ((BarData) getData()).setBarWidth(dataSize * 0.05f);
            ((BarData) getData()).notifyDataChanged();
            notifyDataSetChanged();
        } else {
            set = new BarDataSet(entries, "");
            set.setColor(Color.parseColor("#26C8AB"));
            set.setValueTextSize(12f);
            set.setValueTextColor(Color.parseColor("#999999"));
            set.setValueFormatter(new IndexAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Value labels drop the fraction, so 59.5 shows as 59.
                    return String.valueOf((int) value);
                }

            });

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            // Width grows with the count, in x units where bars sit 1 apart: 4 items give 0.2, 10
            // give 0.5, and at 20 each bar fills its whole slot.
            data.setBarWidth(dataSize * 0.05f);
            data.setValueTextSize(12f);
            setData(data);
        }
        // Data that comes after the opening animation is drawn at once.
        invalidate();
    }

}
