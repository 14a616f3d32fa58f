/*
 * Lists test books; each row shows a cover image loaded with Glide, plus the book name, author and
 * abstract. doCreateViewHolder inflates item_test_books into a ViewHolder, and doBindViewHolder
 * passes it the item at that position. Empty text fields fall back to defaults through
 * setTextView.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TestBookBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.util.view.CustomEllipsizeEndStyle;

public class TestBooksAdapter extends AdapterPresenter<TestBookBean> {

    public TestBooksAdapter(Context context) {
        super(context);
    }

    class ViewHolder extends BaseViewHolder<TestBookBean> {

        private ImageView ivCover;
        private TextView tvBookName;
        private TextView tvBookAuthor;
        private TextView tvDescription;

        public ViewHolder(ViewGroup parent, int resource, int viewType) {
            super(parent, resource, viewType);
        }

        @Override
        protected void initView() {
            ivCover = (ImageView) get(R.id.iv_cover);
            tvBookName = (TextView) get(R.id.tv_book_name);
            tvBookAuthor = (TextView) get(R.id.tv_book_author);
            tvDescription = (TextView) get(R.id.tv_des);
        }

        @Override
        public void setData(TestBookBean data) {
            // If the cover URL fails to load, Glide shows the default cover drawable instead.
            Glide.with(getContext())
                    .load(data.coverUrl)
                    .apply(new RequestOptions().error(R.drawable.ic_default_cover))
                    .into(ivCover);

            setTextView(tvBookName, data.bookName, "");
            // A missing author shows the "佚名" placeholder, while a missing name or abstract shows
            // blank text.
            setTextView(tvBookAuthor, data.author, "佚名");
            setTextView(tvDescription, data.contentAbstract, "");

        }

        /**
         * Only non-empty values get CustomEllipsizeEndStyle applied with 1; default values are set
         * as plain text without it.
         */
        private void setTextView(TextView textView, String value, String defaultValue) {
            if (TextUtils.isEmpty(value)) {
                textView.setText(defaultValue);
            } else {
                textView.setText(value);
                CustomEllipsizeEndStyle.apply(textView, 1);
            }
        }
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent, R.layout.item_test_books, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        // The instanceof check leaves a holder of any other type unbound instead of failing on a
        // cast.
        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).setData(getItem(position));
        }
    }
}
