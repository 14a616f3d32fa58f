/*
 * Holds one eagerly created, process-wide setting that StateView reads each time it displays its
 * error layout.
 */
package com.app.base.widget.stateview.manger;

/**
 * StateView 的全局配置，在 Application 启动时设置
 */
public class StateViewManger {

    /** 错误布局显示“重新加载”按钮，点按钮重试 */
    public static final int RELOAD_BTN_BUTTON = 0;
    /** 错误布局不显示按钮，点整个布局重试 */
    public static final int RELOAD_BTN_PAGE = 1;

    private static final StateViewManger sInstance = new StateViewManger();

    private int mReLoadBtnType = RELOAD_BTN_BUTTON;

    private StateViewManger() {
    }

    public static StateViewManger instance() {
        return sInstance;
    }

    /**
     * 设置重新加载按钮样式，对之后显示的错误布局生效
     *
     * @param type RELOAD_BTN_BUTTON 或 RELOAD_BTN_PAGE
     */
    public void setReLoadBtnType(int type) {
        // Not validated: StateView treats any value other than RELOAD_BTN_PAGE as button mode.
        mReLoadBtnType = type;
    }

    public int getReLoadBtnType() {
        return mReLoadBtnType;
    }
}
