/*
 * A SmartRefreshLayout header made of a single TextView built in code. The layout reports each
 * state change to onStateChanged, which swaps the text, and after loading it calls onFinish.
 * onFinish sets the result text and returns how long the layout keeps showing it.
 */
package com.lornebex.ixdalio.teacher.widget.refreshview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.base.tool.UICDisplayTool;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * 全局默认下拉刷新头：一行文字提示下拉、释放、刷新中和刷新结果
 */
public class CommonHeaderView extends SimpleComponent implements RefreshHeader {
    // 刷新结果文字停留的时间
    private static final int FINISH_DURATION = 500;
    private final TextView mTitleText;

    public CommonHeaderView(Context context) {
        // SimpleComponent is given no attributes, so all styling comes from the code below.
        super(context, null, 0);
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(14);
        mTitleText.setGravity(Gravity.CENTER);
        // The 16dp top and bottom padding, plus the text line, sets the header's height.
        int padding = UICDisplayTool.dp2Px(16.0F);
        mTitleText.setPadding(0, padding, 0, padding);
        mTitleText.setText("下拉刷新");
        addView(mTitleText, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // States not listed leave the text unchanged. After onFinish this keeps the success or
        // failure text showing until the header closes.
        switch (newState) {
            // None resets the text, so the next pull starts from the prompt even after a failed
            // refresh.
            case None:
            case PullDownToRefresh:
                mTitleText.setText("下拉刷新");
                break;
            case ReleaseToRefresh:
                mTitleText.setText("释放立即刷新");
                break;
            // RefreshReleased and Refreshing both show the loading text, so it appears as soon as
            // the finger lifts.
            case RefreshReleased:
            case Refreshing:
                mTitleText.setText("正在刷新...");
                break;
            default:
                break;
        }
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        mTitleText.setText(success ? "刷新完成" : "刷新失败");
        // SmartRefreshLayout waits this many milliseconds, 500 here, before closing the header.
        return FINISH_DURATION;
    }
}
