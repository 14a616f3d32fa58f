/*
 * A title bar that hides all its slots once inflated, then shows the ones a Builder configures
 * when its draw() runs. The layout must contain the child ids looked up in initView. draw() resets
 * the bar and applies the background and text colors, with NULL_RES falling back to defaults
 * loaded in initView. It then resolves the tab colors, builds one tab or a tab strip, and shows at
 * most one left and one right element, with an image taking precedence over text. Tab selection
 * recolors the tab's text and underline and reports the tab index. Right-side clicks are throttled
 * through RxBinding, and two menu popups can be shown near the right icon or near a given view.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding.view.RxView;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TitleBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TitleCommonView extends RelativeLayout {
    private RelativeLayout rlTitle;
    private ImageView ivLeft;
    private TextView tvLeft;
    private TextView tvRight;
    private ImageView ivRight;
    private TabLayout titleTabLayout;
    /**
     * Kept so that the next addTitleTabs call can detach the listener it attached before.
     */
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    /**
     * Set only when exactly one title tab is drawn; init() clears it to an empty string.
     */
    private String title;

    /**
     * Window in milliseconds within which isFastClick reports a repeated click.
     */
    private final int MIN_DELAY_TIME = 500;
    private long lastClickTime;
    /**
     * Tab text colors read by addTitleTabs and its listener; setColors resolves them, so draw()
     * calls setColors before addTitleTabs.
     */
    private int mColorCheck;
    private int mColorNormal;

    private boolean isRightClickOnly = false;
    private Context mContext;

    /**
     * Sentinel meaning "use the default", accepted by the setters and used as the Builder's
     * initial value for ids and colors.
     */
    public final static int NULL_RES = -1;
    /**
     * Defaults are filled in initView and stay 0 until onFinishInflate has run, so the setters
     * need inflation to have finished.
     */
    private int DEFAULT_LEFT_IMG_RES_ID;
    private int DEFAULT_TEXT_COLOR;
    private int DEFAULT_BG_COLOR;
    private int DEFAULT_TEXT_NORMAL_COLOR;
    private int DEFAULT_TEXT_CHECKED_COLOR;

    public TitleCommonView(Context context) {
        super(context);
        mContext = context;
    }


    public TitleCommonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }


    public TitleCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview the child lookups and colors are skipped, and the view
        // keeps its XML state.
        if (isInEditMode()) {
            return;
        }

        initView();
    }

    private void initView() {
        // Every later method dereferences these views, so the inflated layout must provide each
        // id.
        rlTitle = findViewById(R.id.rl_title);
        ivLeft = findViewById(R.id.iv_title_back);
        tvLeft = findViewById(R.id.tv_title_left);
        ivRight = findViewById(R.id.iv_title_right);
        tvRight = findViewById(R.id.tv_title_right);
        titleTabLayout = findViewById(R.id.tab_layout);

        DEFAULT_LEFT_IMG_RES_ID = R.drawable.ic_back_dark;
        DEFAULT_TEXT_COLOR = ContextCompat.getColor(mContext, R.color.colorWhite);
        DEFAULT_BG_COLOR = ContextCompat.getColor(mContext, R.color.colorThemeTxt);
        DEFAULT_TEXT_NORMAL_COLOR = Color.parseColor("#9BF0E1");
        DEFAULT_TEXT_CHECKED_COLOR = Color.parseColor("#FFFFFF");

        // Hides every slot, so nothing shows until draw() or a setter makes it visible.
        init();
    }


    /**
     * Public so that Builder.draw() can reset the bar before applying a new configuration;
     * scrollable mode lets many tabs overflow sideways instead of being squeezed.
     */
    public void init() {
        ivLeft.setVisibility(GONE);
        tvLeft.setVisibility(GONE);

        ivRight.setVisibility(GONE);
        tvRight.setVisibility(GONE);

        titleTabLayout.setVisibility(GONE);
        titleTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        title = "";
    }

    /**
     * 顶部选项卡字体颜色
     *
     * @param colorCheck  选中的颜色
     * @param colorNormal 未选中的颜色
     */
    private void setColors(int colorCheck, int colorNormal) {
        // For example, colorCheck of -1 resolves to DEFAULT_TEXT_CHECKED_COLOR, and any other int
        // is used as given.
        mColorCheck = colorCheck == NULL_RES ? DEFAULT_TEXT_CHECKED_COLOR : colorCheck;
        mColorNormal = colorNormal == NULL_RES ? DEFAULT_TEXT_NORMAL_COLOR : colorNormal;
    }

    /**
     * 设置标题栏背景颜色
     *
     * @param color NULL_RES为使用默认
     */
    public void setTitleBgColor(int color) {
        // As in setColors, NULL_RES (-1) clashes with opaque white.
        color = color == NULL_RES ? DEFAULT_BG_COLOR : color;
        rlTitle.setBackgroundColor(color);
    }

    /**
     * 设置字体颜色
     *
     * @param color NULL_RES为使用默认
     */
    public void setTitleColor(int color) {
        // Only the left and right text views take this color; tab text uses mColorCheck and
        // mColorNormal.
        color = color == NULL_RES ? DEFAULT_TEXT_COLOR : color;
        tvLeft.setTextColor(color);
        tvRight.setTextColor(color);
    }

    /**
     * 设置左边图片icon
     *
     * @param resId    NULL_RES为使用默认
     */
    public void setLeftImg(int resId, OnClickListener listener) {
        // The image shows even when listener is null; in that case no listener is set, so one
        // attached earlier stays in place.
        ivLeft.setVisibility(View.VISIBLE);

        resId = resId == NULL_RES ? DEFAULT_LEFT_IMG_RES_ID : resId;
        ivLeft.setImageResource(resId);

        if (null != listener) {
            ivLeft.setOnClickListener(listener);
        }
    }

    /**
     * 设置左边文字
     */
    public void setLeftText(String text, OnClickListener listener) {
        tvLeft.setVisibility(View.VISIBLE);
        tvLeft.setText(text);

        if (null != listener) {
            tvLeft.setOnClickListener(listener);
        }
    }

    /**
     * 设置右边图标
     */
    public void setRightImg(int resId, final OnClickListener listener) {
        // Unlike setLeftImg, there is no NULL_RES fallback here, so resId is used as given.
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(resId);

        if (null != listener) {
            ivRight.setTag(true);
            // throttleFirst passes the first click and drops the others for 2 seconds; for
            // example, clicks at 0 s, 1 s and 2.5 s fire at 0 s and 2.5 s.
            RxView.clicks(ivRight)
                    .throttleFirst(2, TimeUnit.SECONDS) //2秒内只能点击一次
                    .subscribe(aVoid -> listener.onClick(ivRight));
        }
    }

    /**
     * 设置右边文字
     */
    public void setRightText(String text, final OnClickListener listener) {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(text);

        if (null != listener) {
            tvRight.setTag(true);
            RxView.clicks(tvRight)
                    .throttleFirst(2, TimeUnit.SECONDS) //2秒内只能点击一次
                    .subscribe(aVoid -> listener.onClick(tvRight));
        }
    }

    public void enableSubmitOnlyClick() {
        isRightClickOnly = true;
    }

    /**
     * 重新标记右边文字和图标可点击
     */
    public void releaseRightClick() {
        ivRight.setTag(true);
        tvRight.setTag(true);
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }


    public interface OnItemCheckListener {
        void onItemCheck(int position);
    }

    public String getTitle() {
        return null == title ? "" : title;
    }

    /**
     * 添加标签
     */
    private void addTitleTabs(final List<TitleBean.TITLE> titleTabs, final OnItemCheckListener mOnItemCheckListener) {
        // With an empty list the tab strip is hidden and the existing tabs and listener are left
        // as they were.
        if (titleTabs.size() == 0) {
            titleTabLayout.setVisibility(GONE);
            return;
        }

        titleTabLayout.setVisibility(VISIBLE);
        // Detaching first keeps the earlier listener, and the OnItemCheckListener it captured,
        // from reacting to the new tabs.
        if (tabSelectedListener != null) {
            titleTabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
        }
        titleTabLayout.removeAllTabs();
        // A single title gets one tab in the checked color with its underline hidden, no selection
        // listener, and its name stored as the title.
        if (titleTabs.size() == 1) {
            TabLayout.Tab tab = titleTabLayout.newTab();
            tab.setCustomView(LayoutInflater.from(mContext).inflate(R.layout.item_title_tab, rlTitle, false));
            View tabCustomView = tab.getCustomView();
            TextView tvTab = (TextView) tabCustomView.findViewById(R.id.tv_tab);
            View line = tabCustomView.findViewById(R.id.line_tab);
            tvTab.setText(titleTabs.get(0).name);
            tvTab.setTextColor(mColorCheck);
            line.setVisibility(View.GONE);
            titleTabLayout.addTab(tab);
            title = titleTabs.get(0).name;
            return;
        }

        // TabLayout selects the first tab added, so tab 0 is drawn checked with a visible
        // underline; the others use the normal color with an INVISIBLE underline, which keeps the
        // tab height the same.
        for (int i = 0; i < titleTabs.size(); i++) {
            TabLayout.Tab tab = titleTabLayout.newTab();
            tab.setCustomView(LayoutInflater.from(mContext).inflate(R.layout.item_title_tab, rlTitle, false));
            View tabCustomView = tab.getCustomView();
            TextView tvTab = (TextView) tabCustomView.findViewById(R.id.tv_tab);
            View line = tabCustomView.findViewById(R.id.line_tab);
            if (i == 0) {
                tvTab.setText(titleTabs.get(i).name);
                tvTab.setTextColor(mColorCheck);
                line.setVisibility(View.VISIBLE);
                line.setBackgroundColor(mColorCheck);
            } else {
                tvTab.setText(titleTabs.get(i).name);
                tvTab.setTextColor(mColorNormal);
                line.setVisibility(View.INVISIBLE);
            }
            titleTabLayout.addTab(tab);
        }

        // The listener from an earlier draw is removed above, so only one listener is attached.
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Recolors only this tab's custom view and reports its index; for example, tapping
                // the third tab reports 2.
                View tabCustomView = tab.getCustomView();
                TextView tvTab = (TextView) tabCustomView.findViewById(R.id.tv_tab);
                View line = tabCustomView.findViewById(R.id.line_tab);
                tvTab.setTextColor(mColorCheck);
                line.setVisibility(View.VISIBLE);
                line.setBackgroundColor(mColorCheck);
                if (null != mOnItemCheckListener) {
                    mOnItemCheckListener.onItemCheck(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View tabCustomView = tab.getCustomView();
                TextView tvTab = (TextView) tabCustomView.findViewById(R.id.tv_tab);
                View line = tabCustomView.findViewById(R.id.line_tab);
                tvTab.setTextColor(mColorNormal);
                line.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        };
        // The listener is attached after the tabs are added, so selecting tab 0 automatically
        // during addTab does not call mOnItemCheckListener.
        titleTabLayout.addOnTabSelectedListener(tabSelectedListener);
    }


    private boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean flag = currentTime - lastClickTime < MIN_DELAY_TIME;
        lastClickTime = currentTime;
        return flag;
    }


    /**
     * 显示菜单弹窗
     */
    @SuppressLint("PrivateApi,DiscouragedPrivateApi")
    public PopupMenu showMenuPopup(int menuRes, PopupMenu.OnMenuItemClickListener listener) {
        // The popup is anchored to ivRight, so the right icon should be laid out before this is
        // called.
        PopupMenu popup = new PopupMenu(mContext, ivRight);
        popup.getMenuInflater().inflate(menuRes, popup.getMenu());
        popup.setOnMenuItemClickListener(listener);
        try {
            // Reads PopupMenu's private mPopup helper through reflection to force item icons to
            // show; if the field is missing or not accessible, the stack trace is printed and the
            // menu shows without forced icons.
            Field field = popup.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper helper = (MenuPopupHelper) field.get(popup);
            helper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        popup.show();
        return popup;
    }

    /**
     * Created on the first call to showMenuPopup(View, OnMenuItemClickListener) and reused after
     * that.
     */
    private PopupWindow popupWindow;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int type);
    }

    public void showMenuPopup(View view, final OnMenuItemClickListener listener) {
        @SuppressLint("InflateParams")
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_popup_menu, null);
        final LinearLayout llPopupEdit, llPopupDelete, llPopupShare;

        // The window, at half the screen width, and its item handlers are built only once; later
        // calls reuse them, including the listener that was passed the first time.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, UICScreenTool.getScreenWidth() / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            llPopupEdit = contentView.findViewById(R.id.ll_popup_edit);
            llPopupDelete = contentView.findViewById(R.id.ll_popup_delete);
            llPopupShare = contentView.findViewById(R.id.ll_popup_share);

            // Each row reports a fixed type, 0 for edit, 1 for delete and 2 for share, then
            // dismisses the window.
            OnClickListener itemClick = v -> {
                switch (v.getId()) {
                    case R.id.ll_popup_edit:
                        listener.onMenuItemClick(0);
                        popupWindow.dismiss();
                        break;
                    case R.id.ll_popup_delete:
                        listener.onMenuItemClick(1);
                        popupWindow.dismiss();
                        break;
                    case R.id.ll_popup_share:
                        listener.onMenuItemClick(2);
                        popupWindow.dismiss();
                        break;
                    default:
                        break;
                }
            };

            llPopupEdit.setOnClickListener(itemClick);
            llPopupDelete.setOnClickListener(itemClick);
            llPopupShare.setOnClickListener(itemClick);

            // A non-focusable window that accepts outside touches and has a background drawable
            // closes when the user touches outside it.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        // The y offset puts the popup just below the status bar plus a 56dp toolbar, e.g. 24 + 168
        // = 192 px at 3x density.
        int y = UICScreenTool.getStatusBarHeight() + UICDisplayTool.dp2Px(56f);
        // END|TOP with an x offset of 0 places the window against the right edge of the screen, at
        // height y.
        popupWindow.showAtLocation(view, Gravity.END | Gravity.TOP, 0, y);
    }


    /**
     * Gathers options with NULL_RES and empty-string defaults; the view is not touched until
     * draw() runs.
     */
    public static class Builder {
        private TitleCommonView titleCommonView;
        private List<TitleBean.TITLE> titleTabs;
        private int imgLeftResId, imgRightResId;
        private int colorText, colorBg;
        private int colorNormal, colorCheck;
        private String textLeft, textRight;
        private OnClickListener leftClickListener, rightClickListener;
        private OnItemCheckListener mOnItemCheckListener;

        public Builder(TitleCommonView view) {
            this.titleCommonView = view;
            this.titleTabs = new ArrayList<>();
            this.imgLeftResId = TitleCommonView.NULL_RES;
            this.imgRightResId = TitleCommonView.NULL_RES;
            this.colorText = TitleCommonView.NULL_RES;
            this.colorBg = TitleCommonView.NULL_RES;
            this.colorNormal = TitleCommonView.NULL_RES;
            this.colorCheck = TitleCommonView.NULL_RES;
            this.textLeft = "";
            this.textRight = "";
        }

        /**
         * 直接设置一个标题，如：我
         */
        public Builder setTitle(String title) {
            // Clears any earlier titles, so this single title is drawn in the one-tab form.
            titleTabs.clear();
            TitleBean.TITLE mTitle = new TitleBean.TITLE();
            mTitle.name = title;
            titleTabs.add(mTitle);
            return this;
        }

        /**
         * 设置多个标题，一般为TabLayout，如：作业，笔记，小组
         */
        public Builder setTitleTabs(List<TitleBean.TITLE> titleTabs) {
            // Keeps a reference to the caller's list, so a later setTitle clears and refills that
            // same list.
            this.titleTabs = titleTabs;
            return this;
        }

        /**
         * 设置左边图标
         */
        public Builder setImgLeftResId(int imgLeftResId) {
            this.imgLeftResId = imgLeftResId;
            return this;
        }

        /**
         * 设置左边文字
         */
        public Builder setTextLeft(String textLeft) {
            this.textLeft = textLeft;
            return this;
        }

        /**
         * 设置右边图标
         */
        public Builder setImgRightResId(int imgRightResId) {
            this.imgRightResId = imgRightResId;
            return this;
        }

        /**
         * 设置右边文本
         */
        public Builder setTextRight(String textRight) {
            this.textRight = textRight;
            return this;
        }

        /**
         * 设置文本颜色
         */
        public Builder setColorText(int colorText) {
            this.colorText = colorText;
            return this;
        }

        /**
         * 设置标题栏背景色
         */
        public Builder setColorBg(int colorBg) {
            this.colorBg = colorBg;
            return this;
        }

        /**
         * 设置TabLayout字体未选中颜色
         */
        public Builder setColorNormal(int colorNormal) {
            this.colorNormal = colorNormal;
            return this;
        }

        /**
         * 设置TabLayout字体选中颜色
         */
        public Builder setColorCheck(int colorCheck) {
            this.colorCheck = colorCheck;
            return this;
        }

        /**
         * 左边按钮点击监听
         */
        public Builder setLeftClickListener(OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        /**
         * 右边按钮点击监听
         */
        public Builder setRightClickListener(OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        /**
         * 添加TabLayout字体和下划线改变监听
         */
        public Builder addOnItemCheckListener(OnItemCheckListener mOnItemCheckListener) {
            this.mOnItemCheckListener = mOnItemCheckListener;
            return this;
        }

        /**
         * 绘制View
         */
        public void draw() {
            // Reset first, so slots shown by an earlier draw are hidden before the new ones
            // appear.
            titleCommonView.init();

            titleCommonView.setTitleBgColor(colorBg);
            titleCommonView.setTitleColor(colorText);

            // Must come before addTitleTabs, which reads the resolved tab colors.
            titleCommonView.setColors(colorCheck, colorNormal);

            // With no titles, the tab strip stays hidden by init().
            if (titleTabs.size() > 0) {
                titleCommonView.addTitleTabs(titleTabs, mOnItemCheckListener);
            }

            // An image wins over text on each side: if both are set, only the image shows;
            // setLeftImg's own NULL_RES fallback is reached only by direct callers.
            if (imgLeftResId != TitleCommonView.NULL_RES) {
                titleCommonView.setLeftImg(imgLeftResId, leftClickListener);
            } else if (!TextUtils.isEmpty(textLeft)) {
                titleCommonView.setLeftText(textLeft, leftClickListener);
            }
            if (imgRightResId != TitleCommonView.NULL_RES) {
                titleCommonView.setRightImg(imgRightResId, rightClickListener);
            } else if (!TextUtils.isEmpty(textRight)) {
                titleCommonView.setRightText(textRight, rightClickListener);
            }
        }
    }
}
