/*
 * Title bar with a left image or text, a title, and a right image or text, each found by id among
 * its own children once XML inflation finishes. Every child starts hidden, and each setter makes
 * its view visible, so only what a caller sets appears. The Builder collects values, with NULL_RES
 * or an empty string meaning unset. Its draw hides everything again through init and then calls
 * the setters, preferring an image over text on each side. showMenuPopup opens a popup menu
 * anchored on the right image.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.MenuRes;
import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;

import java.lang.reflect.Field;

public class TitleCommonTransparentView extends RelativeLayout {

    /**
     * Sentinel for an unset resource id or color. As an ARGB int, -1 is 0xFFFFFFFF, so opaque
     * white passed to a color setter is treated as unset and replaced by the default.
     */
    public static final int               NULL_RES   = -1;
    /**
     * Assigned in initView. This is the back icon that setLeftImg uses when it receives -1.
     */
    private             int               DEFAULT_LEFT_IMG_RES_ID;
    private             Context           mContext;
    private             RelativeLayout    rlTitle;
    private             ImageView         ivLeft;
    private             TextView          tvLeft;
    private             ImageView         ivRight;
    private             TextView          tvRight;
    private             TextView          tvTitle;

    public TitleCommonTransparentView(Context context) {
        super(context);
        mContext = context;
    }

    public TitleCommonTransparentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TitleCommonTransparentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are bound only outside layout-editor preview; in edit mode every view field
        // stays null.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        // findViewById searches this view's own hierarchy, so these lookups only find children
        // declared inside this view in the layout XML.
        rlTitle = (RelativeLayout) findViewById(R.id.rl_title_transparent);
        ivLeft = (ImageView) findViewById(R.id.iv_title_back);
        tvLeft = (TextView) findViewById(R.id.tv_title_left);
        ivRight = (ImageView) findViewById(R.id.iv_title_right);
        tvRight = (TextView) findViewById(R.id.tv_title_right);
        tvTitle = (TextView) findViewById(R.id.tv_title_name);
        DEFAULT_LEFT_IMG_RES_ID = R.drawable.ic_back_white;
        init();
    }

    /**
     * 初始化，将所有控件都先隐藏
     */
    public void init() {
        // Hiding leaves the texts, images and listeners in place; a later setter shows its view
        // again with whatever it sets.
        ivLeft.setVisibility(GONE);
        tvLeft.setVisibility(GONE);
        ivRight.setVisibility(GONE);
        tvRight.setVisibility(GONE);
        tvTitle.setVisibility(GONE);
    }

    public void setTitle(String title) {
        // An empty or null title still makes the title view visible; Builder.draw avoids this by
        // skipping empty titles.
        tvTitle.setVisibility(VISIBLE);
        tvTitle.setText(title);
    }

    /**
     * 0xffdddddd
     *
     * @param color
     */
    public void setTitleBgColor(@ColorInt int color) {
        // NULL_RES falls back to the transparent color resource. Any other int, including 0, is
        // used directly as the ARGB background.
        if (color == NULL_RES) {
            color = ContextCompat.getColor(mContext, R.color.colorTransparent);
        }
        rlTitle.setBackgroundColor(color);
    }

    /**
     * 0xffdddddd
     *
     * @param color
     */
    public void setTitleColor(@ColorInt int color) {
        // One color applies to the title and to both side texts; NULL_RES falls back to
        // colorWhite.
        if (color == NULL_RES) {
            color = ContextCompat.getColor(mContext, R.color.colorWhite);
        }
        tvTitle.setTextColor(color);
        tvLeft.setTextColor(color);
        tvRight.setTextColor(color);
    }

    public void setLeftImg(@DrawableRes int resId, OnClickListener listener) {
        ivLeft.setVisibility(VISIBLE);
        // Only the left image has a default: -1 becomes the back icon, while setRightImg passes
        // its id through unchanged.
        if (resId == -1) {
            resId = DEFAULT_LEFT_IMG_RES_ID;
        }
        ivLeft.setImageResource(resId);
        // A null listener leaves any earlier listener on the view rather than clearing it; every
        // side setter behaves this way.
        if (listener != null) {
            ivLeft.setOnClickListener(listener);
        }
    }

    public void setLeftText(String left, OnClickListener listener) {
        tvLeft.setVisibility(VISIBLE);
        tvLeft.setText(left);
        if (listener != null) {
            tvLeft.setOnClickListener(listener);
        }
    }

    public void setRightImg(@DrawableRes int resId, OnClickListener listener) {
        ivRight.setVisibility(VISIBLE);
        ivRight.setImageResource(resId);
        if (listener != null) {
            ivRight.setOnClickListener(listener);
        }
    }

    public void setRightText(String left, OnClickListener listener) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(left);
        if (listener != null) {
            tvRight.setOnClickListener(listener);
        }
    }


    /**
     * 显示popUp菜单
     *
     * @param menuRes
     * @param onMenuItemClickListener
     */
    public void showMenuPopup(@MenuRes int menuRes, PopupMenu.OnMenuItemClickListener onMenuItemClickListener) {
        // The menu is anchored to the right image view and is inflated from menuRes into the
        // popup's own menu.
        PopupMenu popup = new PopupMenu(mContext, ivRight);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(menuRes, popup.getMenu());
        popup.setOnMenuItemClickListener(onMenuItemClickListener);
        try {
            // Reflection reads the popup's private mPopup helper to force icons to show. If the
            // field is missing or inaccessible, the stack trace is printed and the menu still
            // opens without forced icons.
            Field field = popup.getClass().getDeclaredField("mPopup");
            field.setAccessible(true);
            MenuPopupHelper mHelper = (MenuPopupHelper) field.get(popup);
            mHelper.setForceShowIcon(true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        popup.show();
    }

    /**
     * Holds title-bar settings until draw; the setters only store values and return this for
     * chaining, and the view does not change before draw.
     */
    public static class Builder {

        private String textRight;
        private int imgRightResId;
        private String textLeft;
        private int imgLeftResId;
        private TitleCommonTransparentView titleView;
        private int colorBg;
        private int colorText;
        private String title;

        private OnClickListener rightClickListener;
        private OnClickListener leftClickListener;

        /**
         * Ids and colors start as NULL_RES and texts as empty. An unconfigured Builder therefore
         * draws a bar with the default colors and every child hidden.
         */
        public Builder(TitleCommonTransparentView view) {
            this.titleView = view;
            imgLeftResId = NULL_RES;
            imgRightResId = NULL_RES;
            colorText = NULL_RES;
            colorBg = NULL_RES;
            title = "";
            textLeft = "";
            textRight = "";
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setImgLeftResId(int imgLeftResId) {
            this.imgLeftResId = imgLeftResId;
            return this;
        }

        public Builder setTextLeft(String textLeft) {
            this.textLeft = textLeft;
            return this;
        }

        public Builder setImgRightResId(int imgRightResId) {
            this.imgRightResId = imgRightResId;
            return this;
        }

        public Builder setTextRight(String textRight) {
            this.textRight = textRight;
            return this;
        }

        public Builder setColorText(@ColorInt int colorText) {
            this.colorText = colorText;
            return this;
        }

        public Builder setColorBg(@ColorInt int colorBg) {
            this.colorBg = colorBg;
            return this;
        }

        public Builder setLeftClickListener(OnClickListener leftClickListener) {
            this.leftClickListener = leftClickListener;
            return this;
        }

        public Builder setRightClickListener(OnClickListener rightClickListener) {
            this.rightClickListener = rightClickListener;
            return this;
        }

        public void draw() {
            // Hiding everything first makes draw repeatable, because items shown by an earlier
            // draw disappear unless they are set again.
            titleView.init();
            if (!TextUtils.isEmpty(title)){
                titleView.setTitle(title);
            }
            // Both colors are always applied; an unset NULL_RES becomes the transparent background
            // and the white text color inside the setters.
            titleView.setTitleBgColor(colorBg);
            titleView.setTitleColor(colorText);
            // An image wins over text: with imgLeftResId set, textLeft is ignored, and with
            // neither set the side stays hidden. Because setLeftImg is only reached with an id
            // other than NULL_RES, the default back icon never applies through the Builder.
            // Example: imgLeftResId = NULL_RES and textLeft = "Back" shows the text.
            if (imgLeftResId != NULL_RES) {
                titleView.setLeftImg(imgLeftResId, leftClickListener);
            } else if (!TextUtils.isEmpty(textLeft)) {
                titleView.setLeftText(textLeft, leftClickListener);
            }
            // Same precedence on the right: the image id wins, the text is used only when the id
            // is NULL_RES, and otherwise the right side stays hidden.
            if (imgRightResId != NULL_RES) {
                titleView.setRightImg(imgRightResId, rightClickListener);
            } else if (!TextUtils.isEmpty(textRight)) {
                titleView.setRightText(textRight, rightClickListener);
            }
        }
    }
}
