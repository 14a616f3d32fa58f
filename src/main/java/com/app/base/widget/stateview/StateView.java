/*
 * Switches a FrameLayout between its own content and three state layouts (loading, empty, error),
 * each inflated on first request and appended as a child. Every show method ends in show(), which
 * makes the chosen created layout visible, hides the others and raises it to the top, while
 * showDataLayout passes null to hide them all. The error layout reads the global reload style from
 * StateViewManger each time it is displayed, and retry taps go to whichever OnRetryListener is set
 * at click time.
 */
package com.app.base.widget.stateview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.widget.stateview.exception.EmptyException;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.app.base.widget.stateview.manger.StateViewManger;

import java.io.IOException;

/**
 * 状态布局：在布局中包住内容（或叠在内容上），切换显示 数据 / 加载中 / 空数据 / 错误（可重试）。
 * 状态布局用到时才加载，盖在内容之上并拦截点击；显示数据时全部隐藏，内容自身的显隐不受影响。
 */
public class StateView extends FrameLayout {

    /**
     * Each stays null until its show method first runs, so show() skips null entries and a state
     * that is never shown is never inflated.
     */
    private View mLoadingLayout, mEmptyLayout, mErrorLayout;
    /**
     * Looked up once, right after their layout is inflated, so each is non-null exactly when its
     * layout is.
     */
    private TextView mEmptyText, mErrorText, mRetryButton;
    private String mTips;
    private OnRetryListener mRetryListener;

    public StateView(Context context) {
        this(context, null);
    }

    public StateView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Default empty text; setTips replaces it, and it is read at each showEmptyLayout() call.
        mTips = context.getString(R.string.base_state_empty);
    }

    /**
     * 点击错误布局的“重新加载”时回调；切换到加载中由调用方自己决定
     */
    public void setRetryListener(OnRetryListener retryListener) {
        mRetryListener = retryListener;
    }

    /**
     * 设置空布局的默认提示，showEmptyLayout() 和不带消息的 EmptyException 使用它
     */
    public void setTips(String tips) {
        mTips = tips;
    }

    public void showDataLayout() {
        show(null);
    }

    public void showLoadingLayout() {
        if (mLoadingLayout == null) {
            mLoadingLayout = inflateLayout(R.layout.base_state_loading);
        }
        show(mLoadingLayout);
    }

    public void showEmptyLayout() {
        showEmptyLayout(mTips);
    }

    public void showEmptyLayout(String message) {
        if (mEmptyLayout == null) {
            mEmptyLayout = inflateLayout(R.layout.base_state_empty);
            mEmptyText = mEmptyLayout.findViewById(R.id.tv_state_empty);
        }
        // The text is set on every call, so a reused empty layout does not keep an earlier
        // message.
        mEmptyText.setText(message);
        show(mEmptyLayout);
    }

    public void showNetErrorLayout() {
        showErrorLayout(getContext().getString(R.string.base_state_net_error));
    }

    /**
     * 按异常选择布局：EmptyException 显示空布局（消息为空时用默认提示），网络异常
     * （SocketTimeoutException、ConnectException 等 IOException）显示网络错误布局，
     * 其他异常显示错误布局，有消息时显示其消息。
     */
    public void showLayoutByException(Throwable throwable) {
        // A null throwable falls through to the generic error branch with no message and shows the
        // default error string.
        String message = throwable == null ? null : throwable.getMessage();
        if (throwable instanceof EmptyException) {
            showEmptyLayout(TextUtils.isEmpty(message) ? mTips : message);
        } else if (throwable instanceof IOException) {
            // Any IOException, subclasses included, shows the fixed network text, and the
            // exception's own message is dropped.
            showNetErrorLayout();
        } else {
            showErrorLayout(TextUtils.isEmpty(message) ? getContext().getString(R.string.base_state_error) : message);
        }
    }

    private void showErrorLayout(String message) {
        if (mErrorLayout == null) {
            mErrorLayout = inflateLayout(R.layout.base_state_error);
            mErrorText = mErrorLayout.findViewById(R.id.tv_state_error);
            mRetryButton = mErrorLayout.findViewById(R.id.tv_state_retry);
            // Registered once at inflation; retry() reads mRetryListener on each click, so a
            // listener set later still receives it.
            mRetryButton.setOnClickListener(v -> retry());
        }
        // The reload style is read on every show, so a change in StateViewManger applies to the
        // next error layout shown.
        boolean byPage = StateViewManger.instance().getReLoadBtnType() == StateViewManger.RELOAD_BTN_PAGE;
        mRetryButton.setVisibility(byPage ? GONE : VISIBLE);
        if (byPage) {
            mErrorLayout.setOnClickListener(v -> retry());
            // For example, an error "Load failed" becomes two lines: the message, then the
            // tap-to-retry hint.
            message = message + "\n" + getContext().getString(R.string.base_state_retry_page);
        } else {
            // Still clickable, so touches do not reach the content below.
            mErrorLayout.setOnClickListener(null);
            mErrorLayout.setClickable(true);
        }
        mErrorText.setText(message);
        show(mErrorLayout);
    }

    private void retry() {
        if (mRetryListener != null) {
            mRetryListener.retry();
        }
    }

    private View inflateLayout(int layoutId) {
        // Passing this as parent gives the root layout params of this FrameLayout; addView then
        // appends it as the topmost child.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(view);
        return view;
    }

    /**
     * Shows one state layout on top and hides the others; null hides them all, showing the
     * content.
     */
    private void show(View stateLayout) {
        View[] layouts = {mLoadingLayout, mEmptyLayout, mErrorLayout};
        for (View layout : layouts) {
            if (layout != null) {
                layout.setVisibility(layout == stateLayout ? VISIBLE : GONE);
            }
        }
        if (stateLayout != null) {
            // Children added after the state layout would otherwise be drawn over it.
            stateLayout.bringToFront();
        }
    }
}
