/*
 * Binds a list of book ratings into RecyclerView rows and turns two row actions into follow-up
 * work. setDatasAndRefresh copies the given list into the adapter's own list and redraws every
 * row. Each bind then fills the user line, the marker count, the star score, the formatted date
 * with the comment count, and the rating text. Tapping the marker asks the shared
 * BookRatingManager to record it and updates the row in place, while tapping the date line or the
 * text opens BookRatingDialogListActivity with the rating's details. The book and user ids given
 * to the constructor are sent with both actions.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.geometerplus.android.util.RatingBar;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingAdapter extends RecyclerView.Adapter<BookRatingAdapter.BookRatingViewHolder> {

    private List<RatingDataModel.DataBean.ListBean> mData;
    /**
     * The two formats convert the yyyy.MM.dd createTime into the yyyy年MM月dd日 form shown in the
     * row.
     */
    private DateFormat mDateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
    private DateFormat mDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
    private Context mContext;
    private BookRatingManager mBookRatingManager;

    private String mBookId;
    private String mUserId;

    public BookRatingAdapter(Context context, String bookId, String userId) {
        mContext = context;
        mBookRatingManager = BookRatingManager.getInstance(context);
        mBookId = bookId;
        mUserId = userId;
    }

    /**
     * Copies into the adapter's own list instead of keeping the caller's, so later changes to
     * datas do not reach the rows. An existing list is cleared first, so a call replaces the rows
     * rather than appending to them.
     */
    public void setDatasAndRefresh(List<RatingDataModel.DataBean.ListBean> datas) {
        if (mData != null) {
            mData.clear();
            mData.addAll(datas);
        } else {
            mData = new ArrayList<>();
            mData.addAll(datas);
        }
        notifyDataSetChanged();
    }

    @Override
    public BookRatingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookRatingViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_book_comment_list_fbreader, null));
    }

    @Override
    public void onBindViewHolder(BookRatingViewHolder holder, int position) {
        holder.setData(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    public class BookRatingViewHolder extends RecyclerView.ViewHolder {

        private View contentView;

        private View lineView;
        TextView txt_from;
        LinearLayout layout_marker;
        ImageView img_marker;
        TextView txt_marker;
        RatingBar bar_rating;
        TextView txt_date_and_comment_num;
        TextView txt_rating;

        public BookRatingViewHolder(View itemView) {
            super(itemView);
            contentView = itemView;
            initView();
        }

        protected void initView() {
            lineView = contentView.findViewById(R.id.line_view);
            txt_from = (TextView) contentView.findViewById(R.id.txt_from);
            layout_marker = (LinearLayout) contentView.findViewById(R.id.layout_marker);
            img_marker = (ImageView) contentView.findViewById(R.id.img_marker);
            txt_marker = (TextView) contentView.findViewById(R.id.txt_marker);
            bar_rating = (RatingBar) contentView.findViewById(R.id.bar_rating);
            txt_date_and_comment_num = (TextView) contentView.findViewById(R.id.txt_date_and_comment_num);
            txt_rating = (TextView) contentView.findViewById(R.id.txt_rating);
        }

        /**
         * Binds by position: the first row hides its divider line and every other row shows it.
         * Holders are reused across positions, so the visibility has to be reset on each bind.
         */
        public void setData(int position) {
            if (position == 0) {
                /**
                 * 第一条数据的话需要调整分割线的位置
                 */
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            RatingDataModel.DataBean.ListBean item = mData.get(position);
            setData(item);
        }

        /**
         * Fills every view from one rating item. A null item returns early and leaves the holder
         * showing whatever it last displayed.
         */
        public void setData(final RatingDataModel.DataBean.ListBean item) {
            if (item == null) {
                return;
            }

            String userUrl = item.user.url;
            String userInfo = item.user.name + " " + item.user.schoolName;
            String from = String.format(mContext.getString(R.string.book_rating_txt8), userInfo);
            txt_from.setText(from);

            // A nonzero emojiComplete means the current user has already marked this rating, shown
            // by the on icon and a black count; zero shows the off icon with a grey count.
            String markerNum = String.valueOf(item.statisticalEvent.emojiNum);
            boolean markerState = item.statisticalEvent.emojiComplete != 0;
            txt_marker.setText(markerNum);
            if (markerState) {
                img_marker.setImageResource(R.drawable.ic_marker_on);
                txt_marker.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                img_marker.setImageResource(R.drawable.ic_marker_off);
                txt_marker.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            }

            int ratingLevel = item.score;
            bar_rating.setStar(ratingLevel);

            String date = "";
            try {
                // A createTime that is null or does not parse leaves date empty, and the separator
                // below is then left out.
                date = mDateFormat2.format(mDateFormat1.parse(item.createTime));
            } catch (ParseException | NullPointerException pe) {
            }
            // With a date D and a comment count of 7 this gives "D | 7"; with no date it is just
            // "7". The result is then placed into the book_rating_txt9 template.
            String dateAndCommentNum = "";
            if (!TextUtils.isEmpty(date)) {
                dateAndCommentNum = date + " | ";
            }
            dateAndCommentNum += String.valueOf(item.statisticalEvent.commentNum);
            String dateAndCommentNumTxt = String.format(mContext.getString(R.string.book_rating_txt9), dateAndCommentNum);
            txt_date_and_comment_num.setText(dateAndCommentNumTxt);

            String ratingText;
            if (!TextUtils.isEmpty(item.content)) {
                ratingText = item.content;
            } else {
                ratingText = mContext.getString(R.string.book_rating_get_comments_null);
            }
            txt_rating.setText(ratingText);

            // date is reassigned above, so this final copy is the value the click listener can
            // capture.
            final String ratingDate = date;
            // Re-enabled on every bind, since this holder may have been disabled by a marker click
            // made while it showed another rating.
            layout_marker.setEnabled(true);
            layout_marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Already-marked ratings ignore the tap. Otherwise the view is disabled until
                    // the request answers, so repeated taps cannot send the request twice.
                    boolean markerState = item.statisticalEvent.emojiComplete != 0;
                    if (markerState) {
                        return;
                    }
                    view.setEnabled(false);
                    mBookRatingManager.emojiCommentOrDialog(mUserId, item.id, new BookRatingManager.CallBack() {
                        @Override
                        public void onBack(BackResult backResult) {
                            // On success the item itself is updated, so the count and state stay
                            // correct when the row is rebound, and the view stays disabled. On a
                            // null or failed result the view is enabled again and a toast is
                            // shown.
                            if (backResult != null && backResult.state) {
                                item.statisticalEvent.emojiNum++;
                                item.statisticalEvent.emojiComplete = 1;
                                txt_marker.setText(String.valueOf(item.statisticalEvent.emojiNum));
                                img_marker.setImageResource(R.drawable.ic_marker_on);
                                txt_marker.setTextColor(mContext.getResources().getColor(R.color.black));
                            } else {
                                view.setEnabled(true);
                                Toast.makeText(mContext, R.string.book_rating_marker_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            // Shared by the date line and the rating text. The extras carry the values already
            // shown in this row, including the fallback text when the rating has no content and an
            // empty date when createTime did not parse.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookRatingDialogListActivity.class);
                    intent.putExtra("USER_ID", mUserId);
                    intent.putExtra("BOOK_ID", mBookId);
                    intent.putExtra("USER_URL", userUrl);
                    intent.putExtra("USER_INFO", userInfo);
                    intent.putExtra("RATING_ID", item.id);
                    intent.putExtra("RATING_LEVEL", item.score);
                    intent.putExtra("RATING_MARKER", item.statisticalEvent.emojiComplete != 0);
                    intent.putExtra("RATING_MARKER_COUNT", item.statisticalEvent.emojiNum);
                    intent.putExtra("RATING_TEXT", ratingText);
                    intent.putExtra("RATING_DATE", ratingDate);
                    mContext.startActivity(intent);
                }
            };

            txt_date_and_comment_num.setOnClickListener(listener);
            txt_rating.setOnClickListener(listener);
        }


    }
}
