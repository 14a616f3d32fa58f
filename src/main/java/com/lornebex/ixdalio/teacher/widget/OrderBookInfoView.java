/*
 * Shows one book's cover, name, author, publisher and an optional price in a FrameLayout that
 * inflates its own layout when constructed. Callers fill it through setData. Author and publisher
 * lines hide when their value is empty. The price line starts hidden and appears only for a
 * non-empty price, coloured by formatString on either side of the first colon.
 */
package com.lornebex.ixdalio.teacher.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

public class OrderBookInfoView extends FrameLayout {
    private ImageView ivBookCover;
    private TextView tvBookName;
    private TextView tvBookAuthor;
    private TextView tvBookPublisher;
    private TextView tvBookPrice;

    public OrderBookInfoView(Context context) {
        this(context, null);
    }

    public OrderBookInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderBookInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so layout attributes on the XML root are not applied; addView
        // then gives the child FrameLayout's default params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_order_book_info, null);
        addView(view);
        ivBookCover = view.findViewById(R.id.book_cover);
        tvBookName = view.findViewById(R.id.tv_book_name);
        tvBookAuthor = view.findViewById(R.id.tv_book_author);
        tvBookPublisher = view.findViewById(R.id.tv_book_publisher);
        tvBookPrice = view.findViewById(R.id.tv_book_price);
        tvBookPrice.setVisibility(GONE);
    }

    public void setData(String url, String bookName, String author, String publisher, String price) {
        // Glide shows the placeholder while the image loads and the error drawable if the load
        // fails.
        GlideApp.with(getContext())
                .load(url)
                .placeholder(R.drawable.ic_placeholder_cover)
                .error(R.drawable.ic_default_cover)
                .into(ivBookCover);
        tvBookName.setText(bookName);
        setTextViewContent(tvBookAuthor, author, getContext().getString(R.string.order_author, author));
        setTextViewContent(tvBookPublisher, publisher, getContext().getString(R.string.order_publisher, publisher));
        // An empty or null price leaves the price line as it was, so a reused view keeps an
        // earlier price visible.
        if (!TextUtils.isEmpty(price)) {
            tvBookPrice.setVisibility(VISIBLE);
            tvBookPrice.setText(formatString(getContext().getString(R.string.order_paper_price, price)));
        }
    }

    public void setData(String url, String bookName, String author, String publisher) {
        setData(url, bookName, author, publisher, "");
    }

    private void setTextViewContent(TextView textView, String content, String formatContent) {
        // The caller formats the string before this check, so visibility follows the raw value: a
        // null author hides the line, whatever the formatted text would read.
        if (TextUtils.isEmpty(content)) {
            textView.setVisibility(GONE);
        } else {
            textView.setVisibility(VISIBLE);
            textView.setText(formatContent);
        }
    }

    private SpannableString formatString(String content) {
        // The colon itself gets no span and the string must contain one; for "Price:12" index is
        // 5, so "Price" gets the first colour and characters 6 to 8 ("12") the second.
        int index = content.indexOf(":");
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),
                0, index, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#F46A57")),
                index + 1, content.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public String getBookName() {
        return tvBookName.getText().toString();
    }
}
