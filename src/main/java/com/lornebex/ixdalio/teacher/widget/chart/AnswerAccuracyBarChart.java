/*
 * Shows one horizontal bar per level with that level's answer percentage, taken from the list
 * given to bindData. bindData sizes the view at 80dp per item, picks the value axis top from the
 * largest percentage, labels the rows by level, and feeds the entries in reversed list order. Two
 * inner renderers replace the library's drawing: CustomRenderer draws each bar with one rounded
 * end, and CustomYAxisRenderer draws the value axis line starting 10dp from the left edge. Both
 * renderers are installed again on every bindData call, which then creates or updates the single
 * data set.
 */
package com.lornebex.ixdalio.teacher.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.app.base.tool.log.DLog;
import com.app.base.util.ChineseNumberUtil;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.charts.HorizontalBarChart;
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
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.HorizontalBarChartRenderer;
import com.github.mikephil.charting.renderer.YAxisRendererHorizontalBarChart;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CompanyAnswerAccuracyBean;

import java.util.ArrayList;
import java.util.List;

public class AnswerAccuracyBarChart extends HorizontalBarChart {


    public AnswerAccuracyBarChart(Context context) {
        super(context);
        initData();
    }

    public AnswerAccuracyBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public AnswerAccuracyBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
    }

    private void initData() {
        // This runs from every constructor, so an unbound chart shows the no-data text in mid
        // grey. Chart logging is on exactly when DLog.logFilter() returns false.
        setLogEnabled(!DLog.logFilter());
        setNoDataText("暂无数据");
        setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtMidGray));
    }

    private void setLegend() {
        Legend l = getLegend();
        // Form NONE hides the legend's colour key; the data set label is also empty.
        l.setForm(Legend.LegendForm.NONE);
    }

    private void setBase() {
        Description description = getDescription();
        description.setEnabled(false);
        setNoDataText("暂无数据");
        setScaleEnabled(false);
        setTouchEnabled(false);
        setFitBars(true);
        // Starts a 500ms animation of the bar phase on each bind.
        animateY(500);
    }

    /**
     * With an empty list the view height becomes 0 and the axis top falls to 28, because
     * maxPercent stays at its starting -1.
     */
    public void bindData(final List<CompanyAnswerAccuracyBean> list) {

        final int dataSize = list.size();

        //设置视图view的高度
        setViewHeight(dataSize);

        //设置图表基本属性
        setBase();

        //设置图例
        setLegend();

        //设置横坐标y轴刻度值
        float maxPercent = -1f;

        //计算数据最大值
        for (int i = 0; i < dataSize; i++) {
            CompanyAnswerAccuracyBean bean = list.get(i);
            // -1 marks that no value has been read yet, so the first bean's percentage is taken as
            // it is.
            if (maxPercent == -1) {
                maxPercent = bean.ansPercent;
            } else {
                maxPercent = Math.max(maxPercent, bean.ansPercent);
            }
        }

        //计算y轴最大值
        int times = (int) (maxPercent / 20f);
        float yMaxValue;
        if (times == 0) {
            yMaxValue = 28f;
        } else {
            float next = (times + 1) * 20f;
            yMaxValue = (next > 100 ? 100 : next) + 8;
        }

        //设置纵坐标最大最小值
        YAxis rightAxis = this.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis axisLeft = this.getAxisLeft();
        axisLeft.setAxisMinimum(0);
        axisLeft.setAxisMaximum(yMaxValue);
        // Value ticks are spaced at least 20 apart, matching the multiples of 20 used for the axis
        // top.
        axisLeft.setGranularity(20.0f);
        axisLeft.setDrawGridLines(true);
        axisLeft.setGridLineWidth(1f);
        axisLeft.setGridColor(Color.parseColor("#DBF4EF"));
        axisLeft.setDrawZeroLine(false);
        axisLeft.setAxisLineColor(Color.parseColor("#DBF4EF"));
        axisLeft.setAxisLineWidth(1f);
        axisLeft.setSpaceMax(0.2f);
        axisLeft.setTextSize(12f);
        axisLeft.setYOffset(4f);

        XAxis xAxis = this.getXAxis();
        xAxis.setTextColor(Color.parseColor("#C0C3C2"));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setSpaceMax(0.2f);//上下两边间隔
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12);
        // This colour replaces the grey set at the start of this block.
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // Padding ticks outside 0..dataSize-1 get no label. Index 0, which holds the last
                // list item, gets the final-level label. Any other index v is labelled with the
                // Chinese numeral for dataSize - v, so with 4 items indices 1, 2 and 3 read levels
                // 3, 2 and 1, and list item k becomes level k+1.
                if (value < 0 || value > dataSize - 1) {
                    return "";
                }

                if (value == 0) {
                    return "最终关卡";
                }

                String formatStr = "第%s关";
                return String.format(formatStr,
                        ChineseNumberUtil.recurToGetChineseNumberChar((int) (dataSize - value)));
            }
        });

        //自定义左侧Y轴渲染器
        setRendererLeftYAxis(new CustomYAxisRenderer(mViewPortHandler, getAxisLeft(), mLeftAxisTransformer));

        //自定义图表渲染器
        setRenderer(new CustomRenderer(this, getAnimator(), getViewPortHandler()));

        BarDataSet set;
        List<BarEntry> entries = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            // Entries run in reverse: x = i takes list[dataSize - 1 - i], so x 0 holds the last
            // item, matching the label formatter.
            CompanyAnswerAccuracyBean data = list.get(dataSize - 1 - i);
            entries.add(new BarEntry(i, data.ansPercent));
        }

        // On a rebind the existing set keeps its colour and formatter and only its entries change.
        // The set, the data and the chart are notified so that the new values are measured again.
        if (getData() != null
                && ((BarData) getData()).getDataSetCount() > 0) {
            set = (BarDataSet) ((BarData) getData()).getDataSetByIndex(0);
            set.setValues(entries);
            set.notifyDataSetChanged();
            ((BarData) getData()).notifyDataChanged();
            notifyDataSetChanged();

        } else {

            set = new BarDataSet(entries, "");
            set.setColor(Color.parseColor("#38C0C4"));
            set.setValueTextSize(12f);
            set.setValueTextColor(Color.parseColor("#999999"));
            set.setValueFormatter(new IndexAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Value labels drop the fraction, so 67.9 shows as 67.
                    return String.valueOf((int) value);
                }

            });

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set);

            BarData data = new BarData(dataSets);
            // Bar width is in x units, where rows sit 1 apart, so each bar takes 30% of its row's
            // height.
            float barWidth = 0.3f;
            data.setBarWidth(barWidth);
            setData(data);
        }
    }

    /**
     * Height grows linearly with the count: 3 items give 240dp, converted to pixels. It reads the
     * current layout params, so the view must already have them.
     */
    private void setViewHeight(int dataSize) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        int evDp = 80;
        float height = dataSize * Utils.convertDpToPixel(evDp);
        lp.height = (int) (height);
        setLayoutParams(lp);
    }

    /**
     * Follows the library's horizontal bar drawing, except that each bar is painted as a rounded
     * rectangle plus a square rectangle over its left half, so only the right end stays rounded.
     */
    private static class CustomRenderer extends HorizontalBarChartRenderer {
        /**
         * One rectangle reused for every shadow bar in a draw pass.
         */
        private RectF mBarShadowRectBuffer = new RectF();

        public CustomRenderer(BarDataProvider chart, ChartAnimator animator,
                              ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        @Override
        protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

            Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

            mBarBorderPaint.setColor(dataSet.getBarBorderColor());
            mBarBorderPaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getBarBorderWidth()));

            final boolean drawBorder = dataSet.getBarBorderWidth() > 0.f;

            float phaseY = mAnimator.getPhaseY();
            float phaseX = mAnimator.getPhaseX();

            // draw the bar shadow before the values
            if (mChart.isDrawBarShadowEnabled()) {
                mShadowPaint.setColor(dataSet.getBarShadowColor());

                BarData barData = mChart.getBarData();

                final float barWidth = barData.getBarWidth();
                final float barWidthHalf = barWidth / 2.0f;
                float x;

                // During the X animation only the first ceil(entryCount × phaseX) entries get a
                // shadow, never more than the entry count.
                for (int i = 0, count = Math.min((int) Math.ceil(dataSet.getEntryCount() * phaseX), dataSet.getEntryCount()); i < count; i++) {

                    BarEntry e = dataSet.getEntryForIndex(i);

                    x = e.getX();

                    // In a horizontal chart an entry's x runs vertically, so x minus and plus half
                    // the bar width give the shadow's top and bottom.
                    mBarShadowRectBuffer.top = x - barWidthHalf;
                    mBarShadowRectBuffer.bottom = x + barWidthHalf;

                    trans.rectValueToPixel(mBarShadowRectBuffer);

                    // Shadows wholly above the content area are skipped, and the loop stops at the
                    // first one wholly below it.
                    if (!mViewPortHandler.isInBoundsTop(mBarShadowRectBuffer.bottom))
                        continue;

                    if (!mViewPortHandler.isInBoundsBottom(mBarShadowRectBuffer.top))
                        break;

                    // A shadow spans the full content width, the whole value range.
                    mBarShadowRectBuffer.left = mViewPortHandler.contentLeft();
                    mBarShadowRectBuffer.right = mViewPortHandler.contentRight();

                    c.drawRect(mBarShadowRectBuffer, mShadowPaint);
                }
            }

            // initialize the buffer
            BarBuffer buffer = mBarBuffers[index];
            buffer.setPhases(phaseX, phaseY);
            buffer.setDataSet(index);
            buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
            buffer.setBarWidth(mChart.getBarData().getBarWidth());

            // feed writes four floats per bar (left, top, right, bottom) from the entries and the
            // animation phases, and the transformer then turns them into pixels in place.
            buffer.feed(dataSet);

            trans.pointValuesToPixel(buffer.buffer);

            final boolean isSingleColor = dataSet.getColors().size() == 1;

            if (isSingleColor) {
                mRenderPaint.setColor(dataSet.getColor());
            }

            for (int j = 0; j < buffer.size(); j += 4) {

                // Here the order is reversed from the shadow loop: a bar whose bottom is above the
                // content area ends the loop, and one whose top is below it is skipped.
                if (!mViewPortHandler.isInBoundsTop(buffer.buffer[j + 3]))
                    break;

                if (!mViewPortHandler.isInBoundsBottom(buffer.buffer[j + 1]))
                    continue;

                if (!isSingleColor) {
                    // Set the color for the currently drawn value. If the index
                    // is out of bounds, reuse colors.
                    mRenderPaint.setColor(dataSet.getColor(j / 4));
                }

                RectF rectF = new RectF(buffer.buffer[j],
                        buffer.buffer[j + 1],
                        buffer.buffer[j + 2],
                        buffer.buffer[j + 3]);

                // The corner radius of 25 is in pixels, not dp, so the rounding looks smaller on
                // denser screens.
                c.drawRoundRect(rectF, 25, 25, mRenderPaint);
                // Painting a plain rectangle from the bar's left edge to its horizontal midpoint
                // squares off the left-end corners, leaving only the right end rounded.
                c.drawRect(buffer.buffer[j],
                                    buffer.buffer[j + 1],
                                    buffer.buffer[j] + (buffer.buffer[j + 2] - buffer.buffer[j]) / 2f,
                                    buffer.buffer[j + 3],
                                    mRenderPaint);

                if (drawBorder) {
                    // The border follows the full rounded outline, without the squared half.
                    c.drawRoundRect(rectF, 25, 25, mBarBorderPaint);
                }
            }
        }
    }

    /**
     * For the left axis, which sits at the top of a horizontal chart, the line runs along
     * contentTop from a fixed 10dp off the view's left edge rather than from contentLeft. Any
     * other axis gets a line along the content bottom.
     */
    private static class CustomYAxisRenderer extends YAxisRendererHorizontalBarChart {

        public CustomYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
            super(viewPortHandler, yAxis, trans);
        }

        @Override
        public void renderAxisLine(Canvas c) {

            // Draws nothing when the axis or its line is turned off.
            if (!mYAxis.isEnabled() || !mYAxis.isDrawAxisLineEnabled())
                return;

            mAxisLinePaint.setColor(mYAxis.getAxisLineColor());
            mAxisLinePaint.setStrokeWidth(mYAxis.getAxisLineWidth());

            if (mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT) {
                c.drawLine(Utils.convertDpToPixel(10), mViewPortHandler.contentTop(), mViewPortHandler.contentRight(), mViewPortHandler.contentTop(), mAxisLinePaint);
            } else {
                c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(), mViewPortHandler.contentRight(),
                        mViewPortHandler.contentBottom(), mAxisLinePaint);
            }
        }
    }

}
