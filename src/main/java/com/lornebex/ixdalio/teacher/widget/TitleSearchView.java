/*
 * A search title bar: after inflation it finds the back button, the search field and the search
 * button, blocks emoji input through EmojiFilter, and makes the field single-line with a search
 * keyboard action. A Builder holds the content, hint, empty-input tips and listeners, and its
 * draw() applies them in order. A click on the search button reads the field; empty text shows a
 * toast, and any other text goes to the SearchListener.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;

public class TitleSearchView extends RelativeLayout {
    private ImageView ivBack;
    private DeleteEditText etSearch;
    private TextView tvSearch;

    private Context mContext;

    public TitleSearchView(Context context) {
        super(context);
        mContext = context;
    }

    public TitleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TitleSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // In the layout editor preview the child lookups and field setup are skipped.
        if (isInEditMode()) {
            return;
        }

        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_title_back);
        etSearch = findViewById(R.id.et_search);
        tvSearch = findViewById(R.id.tv_title_search);
        etSearch.setFilters(new InputFilter[]{new EmojiFilter()});
        etSearch.setSingleLine(true);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    public String getEtContent() {
        return etSearch.getText().toString();
    }

    /**
     * Null or empty content leaves the existing text in place rather than clearing it.
     */
    public void setEtContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            etSearch.setText(content);
        }
    }

    /**
     * A null or empty hint falls back to the search_et_hint string resource.
     */
    public void setHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            hint = mContext.getString(R.string.search_et_hint);
        }
        etSearch.setHint(hint);
    }

    public void setSearchListener(final SearchListener listener, final String tips) {
        // Replaces any earlier click listener; with empty input it shows the caller's tips, or a
        // fixed default message when tips is empty, and does not call the listener.
        tvSearch.setOnClickListener(v -> {
            String content = etSearch.getText().toString();
            if (TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(tips)) {
                    UICToast.instance().showNormalToast("输入要搜索的内容");
                } else {
                    UICToast.instance().showNormalToast(tips);
                }
                // setFocusable(true) only makes the field able to take focus; it does not request
                // focus.
                etSearch.setFocusable(true);
                return;
            }

            // Text is passed untrimmed, so whitespace-only input counts as non-empty; for example,
            // "  a " arrives with its spaces.
            listener.search(content);
        });
    }

    public interface SearchListener {
        void search(String content);
    }

    public void setBackListener(OnClickListener listener) {
        ivBack.setOnClickListener(listener);
    }


    /**
     * With its empty-string defaults, draw() keeps any existing text and uses the default hint
     * unless these are set.
     */
    public static class Builder {
        private TitleSearchView titleSearchView;
        private String content, hint, tips;
        private SearchListener searchListener;
        private OnClickListener backListener;

        public Builder(TitleSearchView titleSearchView) {
            this.titleSearchView = titleSearchView;
            this.content = "";
            this.hint = "";
            this.tips = "";
        }

        /**
         * 设置搜索框内容
         */
        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * 设置搜索框提示字符
         */
        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * 点击搜索监听
         */
        public Builder setSearchListener(SearchListener searchListener) {
            this.searchListener = searchListener;
            return this;
        }

        /**
         * 点击搜索监听，输入框为空时候的提示
         */
        public Builder setSearchListener(SearchListener searchListener, String tips) {
            this.searchListener = searchListener;
            this.tips = tips;
            return this;
        }

        /**
         * 点击返回监听
         */
        public Builder setBackListener(OnClickListener backListener) {
            this.backListener = backListener;
            return this;
        }

        /**
         * 绘制View
         */
        public void draw() {
            // Applies content, hint, the search handler and the back handler in turn, each through
            // the view's own setter.
            titleSearchView.setEtContent(content);
            titleSearchView.setHint(hint);
            titleSearchView.setSearchListener(searchListener, tips);
            titleSearchView.setBackListener(backListener);
        }

    }
}
