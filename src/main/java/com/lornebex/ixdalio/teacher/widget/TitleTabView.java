/*
 * Builds a centred horizontal row of text tabs inside a child layout found after inflation, and
 * keeps one tab selected. A caller fills a Builder with colours and tab texts, and draw() passes
 * them through setColors and addItems. reDraw then inflates one item view per text and wires each
 * item to check. check moves the selected look (checked colour, visible underline, not clickable)
 * from mLastClickPos to the new position and tells the single listener. Inflation must finish
 * first, since onFinishInflate supplies the parent row and the default colours.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class TitleTabView extends LinearLayout {

    /**
     * Marker meaning "use the default colour". Since -1 is also the int of opaque white
     * (0xFFFFFFFF), passing Color.WHITE to the Builder yields the default instead of white.
     */
    public static final int NULL_RES = -1;

    private OnItemCheckListener mOnItemCheckListener;

    private LinearLayout llParent;
    private List<String> mTabTexts;
    /**
     * mTabViews, mTabTVs and mTabLineVs run in parallel: index i in each holds the item view, its
     * text and its underline for tab i, and reDraw rebuilds all three together.
     */
    private List<View> mTabViews;
    private List<View> mTabLineVs;
    private List<TextView> mTabTVs;
    /**
     * Position of the currently styled tab. It starts at 0 before any check, and check
     * bounds-tests it because a redraw with fewer tabs can leave it past the end.
     */
    private int mLastClickPos;

    private Context mContext;

    /**
     * These defaults are set in initView, so they stay 0 (transparent) if setColors runs before
     * inflation finishes.
     */
    private int DEFAULT_TEXT_NORMAL_COLOR;
    private int DEFAULT_TEXT_CHECKED_COLOR;
    private int DEFAULT_BG_COLOR;
    private int mColorNormal;
    private int mColorCheck;
    private int mColorBg;

    public TitleTabView(Context context) {
        super(context);
        mContext = context;
    }

    public TitleTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TitleTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor preview initView is skipped, so the row and the default colours are
        // left unset.
        if (isInEditMode())
            return;

        initView();
    }

    private void initView() {
        // The row is looked up by id among this view and its descendants; tabs and the background
        // colour go on it.
        llParent = findViewById(R.id.title_tab_view);
        llParent.setOrientation(HORIZONTAL);
        llParent.setGravity(Gravity.CENTER_HORIZONTAL);//居中显示

        DEFAULT_TEXT_NORMAL_COLOR = Color.parseColor("#9BF0E1");
        DEFAULT_TEXT_CHECKED_COLOR = Color.parseColor("#FFFFFF");
        DEFAULT_BG_COLOR = ContextCompat.getColor(mContext, R.color.colorThemeTxt);
    }

    private void setColors(@ColorInt int noSelectedColor, @ColorInt int selectedColor, @ColorInt int bgColor) {
        // Each colour falls back to its default only when it equals NULL_RES; any other int,
        // including 0, is used as given.
        int colorBg = bgColor == NULL_RES ? DEFAULT_BG_COLOR : bgColor;
        int colorTextChecked = selectedColor == NULL_RES ? DEFAULT_TEXT_CHECKED_COLOR : selectedColor;
        int colorTextNormal = noSelectedColor == NULL_RES ? DEFAULT_TEXT_NORMAL_COLOR : noSelectedColor;

        this.mColorBg = colorBg;
        this.mColorCheck = colorTextChecked;
        this.mColorNormal = colorTextNormal;
    }

    private void addItems(List<String> tabTexts) {
        this.mTabTexts = tabTexts;
    }

    private void reDraw() {
        //如果tab的文字列表为空
        if (mTabTexts.size() == 0) {
            // An empty list hides the whole view and returns before any removal, so the old tab
            // views and lists stay as they were.
            setVisibility(GONE);
            return;
        }

        llParent.removeAllViews();

        llParent.setBackgroundColor(mColorBg);

        // The lists are created on the first draw and cleared on later ones, so their indices
        // match the freshly inflated views.
        if (mTabViews == null) {
            mTabViews = new ArrayList<>();
            mTabTVs = new ArrayList<>();
            mTabLineVs = new ArrayList<>();
        } else {
            mTabViews.clear();
            mTabTVs.clear();
            mTabLineVs.clear();
        }

        int tabWidth = UICDisplayTool.dp2Px(80);

        for (int i = 0; i < mTabTexts.size(); i++) {
            // Passing the row as parent with attachToRoot false inflates without adding the item;
            // the layout params are replaced below and the item is added explicitly.
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_title_tab, llParent, false);
            TextView tvTab = itemView.findViewById(R.id.tv_tab);
            View lineTab = itemView.findViewById(R.id.line_tab);
            tvTab.setText(mTabTexts.get(i));
            tvTab.setTextColor(mColorNormal);
            // Every tab starts unchecked. INVISIBLE rather than GONE keeps the underline's space,
            // so the tab does not change size when it is checked.
            lineTab.setVisibility(View.INVISIBLE);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // The margin is counted from the end of the previous tab, so every gap is the same.
            // Every tab after the first gets 80dp.
            lp.setMarginStart(i == 0 ? 0 : tabWidth);
            itemView.setLayoutParams(lp);
            llParent.addView(itemView);
            mTabViews.add(itemView);
            mTabTVs.add(tvTab);
            mTabLineVs.add(lineTab);
        }

        for (int i = 0; i < mTabViews.size(); i++) {
            // Copies i into a local so that each lambda captures its own fixed position.
            int pos = i;
            mTabViews.get(i).setOnClickListener(v -> check(pos));
        }
    }

    /**
     * A negative pos hides the whole view. A pos at or past the tab count wraps by modulo, so with
     * 3 tabs pos 4 selects tab 1. The listener is called on every selection, whether it comes from
     * a click or from code.
     */
    public void check(int pos) {

        if (pos < 0) {
            setVisibility(GONE);
            return;
        }

        if (pos >= mTabViews.size()) {
            pos = pos % mTabViews.size();
        }

        //清除当前选择状态
        if (mLastClickPos >= 0 && mLastClickPos < mTabViews.size()) {
            mTabTVs.get(mLastClickPos).setTextColor(mColorNormal);
            mTabLineVs.get(mLastClickPos).setVisibility(View.INVISIBLE);
            // Making the old tab clickable again undoes the lock applied to each newly checked
            // tab.
            mTabViews.get(mLastClickPos).setClickable(true);
        }

        //设置新的选择状态
        mTabTVs.get(pos).setTextColor(mColorCheck);
        mTabLineVs.get(pos).setVisibility(View.VISIBLE);
        mTabLineVs.get(pos).setBackgroundColor(mColorCheck);
        // The checked tab is made unclickable, so tapping it again re-runs neither check nor the
        // listener.
        mTabViews.get(pos).setClickable(false);

        mLastClickPos = pos;

        if (mOnItemCheckListener != null) {
            mOnItemCheckListener.onItemCheck(pos);
        }
    }

    /**
     * Holds one listener; a later call replaces the previous one.
     */
    public void addOnItemCheckListener(OnItemCheckListener listener) {
        this.mOnItemCheckListener = listener;
    }

    public interface OnItemCheckListener {
        void onItemCheck(int pos);
    }

    /**
     * Collects settings and applies them only in draw. Colours left unset stay NULL_RES, so
     * setColors picks the defaults for them.
     */
    public static class Builder {

        private TitleTabView titleTabView;

        private int colorTextNormal;
        private int colorTextChecked;
        private int colorBg;
        private List<String> tabTexts;

        public Builder(TitleTabView titleTabView) {
            this.titleTabView = titleTabView;
            this.colorBg = NULL_RES;
            this.colorTextChecked = NULL_RES;
            this.colorTextNormal = NULL_RES;
        }

        public Builder setColorBg(int bg) {
            this.colorBg = bg;
            return this;
        }

        public Builder setColorTextChecked(int checkedColor) {
            this.colorTextChecked = checkedColor;
            return this;
        }

        public Builder setColorTextNormal(int normalColor) {
            this.colorTextNormal = normalColor;
            return this;
        }

        public Builder addTabs(List<String> tabs) {
            this.tabTexts = tabs;
            return this;
        }

        /**
         * Colours must be stored before reDraw reads them. draw selects no tab, so no tab looks
         * checked until check is called.
         */
        public void draw() {
            titleTabView.setColors(colorTextNormal, colorTextChecked, colorBg);
            titleTabView.addItems(tabTexts);
            titleTabView.reDraw();
        }

    }

}
