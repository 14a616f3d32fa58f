/*
 * Shows ordered books with cover, name, author, publisher and price. The author, publisher and
 * price lines are hidden when their field is empty, so each row shows only the lines it has data
 * for. The price line comes from a string resource and is styled in two halves around its first
 * colon: a plain, smaller label before it and a bold, larger value after it, each in its own
 * color.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.OrderListBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

public class OrderListAdapter extends AdapterPresenter<OrderListBean> {

    public OrderListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new OrderListViewHolder(parent, R.layout.item_order_list, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    public class OrderListViewHolder extends BaseViewHolder<OrderListBean> {
        private ImageView ivCover;
        private TextView tvBookName, tvAuthor, tvPublisher, tvPrice;

        public OrderListViewHolder(ViewGroup container, int layoutId, int viewType) {
            super(container, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = get(R.id.book_cover);
            tvBookName = get(R.id.tv_book_name);
            tvAuthor = get(R.id.tv_book_author);
            tvPublisher = get(R.id.tv_book_publisher);
            tvPrice = get(R.id.tv_book_price);
        }

        @Override
        public void setData(OrderListBean data) {
            // Glide shows ic_placeholder_cover while loading and ic_default_cover if the load
            // fails, so a failed cover looks different from one still loading.
            GlideApp.with(mContext).load(data.coverUrl)
                    .placeholder(R.drawable.ic_placeholder_cover)
                    .error(R.drawable.ic_default_cover)
                    .into(ivCover);
            tvBookName.setText(data.bookName);
            // Visibility depends on the raw field while the shown text is the filled-in resource
            // string, so an empty author hides the line even though the resource would still
            // produce its label.
            setTextViewContent(tvAuthor, data.author,
                    mContext.getString(R.string.order_author, data.author));
            setTextViewContent(tvPublisher, data.publisher,
                    mContext.getString(R.string.order_publisher, data.publisher));
            // Explicit VISIBLE in the other branch restores a price line hidden by a previous row
            // on a recycled holder.
            if (TextUtils.isEmpty(data.price)) {
                tvPrice.setVisibility(View.GONE);
            } else {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(formatString(mContext.getString(R.string.order_order_price, data.price)));
            }
        }

        /**
         * Splits the text at its first colon: from the start up to the colon gets normal style, 12
         * dp and one color; from after the colon to the end gets bold, 14 dp and another color,
         * and the colon itself gets none of these spans. For "Price:12.00" the index is 5, so the
         * spans cover 0 to 5 and 6 to 11. The resource text must contain a colon, because indexOf
         * returns -1 when there is none.
         */
        private SpannableString formatString(String targetStr) {
            int index = targetStr.indexOf(":");
            SpannableString result = new SpannableString(targetStr);
            result.setSpan(new StyleSpan(Typeface.NORMAL),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            result.setSpan(new AbsoluteSizeSpan(12, true),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            result.setSpan(new StyleSpan(Typeface.BOLD),
                    index + 1, targetStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            result.setSpan(new AbsoluteSizeSpan(14, true),
                    index + 1, targetStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                    0, index, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            result.setSpan(new ForegroundColorSpan(Color.parseColor("#F46A57")),
                    index + 1, targetStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return result;
        }

        /**
         * The text str is built by the caller before this check and shown only when content is
         * non-empty; the explicit VISIBLE brings back a view hidden for an earlier row.
         */
        private void setTextViewContent(TextView textView, String content, String str) {
            if (TextUtils.isEmpty(content)) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.setText(str);
            }
        }

    }
}
