/*
 * Shows a book's comments in a RecyclerView and lets the user mark a comment or open its replies.
 * setData replaces the list, and each BookRatingViewHolder fills its row from one ListBean.
 * Tapping the marker sends emojiCommentOrDialog through the shared BookRatingManager and, on
 * success, updates the item in place. Tapping the date line or the comment text starts
 * BookRatingDialogListActivity with the comment's fields as extras.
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

public class BookRatingPageAdapter extends RecyclerView.Adapter<BookRatingPageAdapter.BookRatingViewHolder> {
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<RatingDataModel.DataBean.ListBean> mDataList;
    /**
     * mDateFormat1 parses the server's dotted year.month.day createTime, and mDateFormat2 formats
     * it into the year/month/day pattern with CJK unit characters.
     */
    private DateFormat mDateFormat1;
    private DateFormat mDateFormat2;
    private BookRatingManager mBookRatingManager;

    // Book info
    private String mUserId, mBookId;

    public BookRatingPageAdapter(Context context, String userId, String bookId) {
        mDateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
        mDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDataList = new ArrayList<>();
        mBookRatingManager = BookRatingManager.getInstance(context);

        this.mUserId = userId;
        this. mBookId = bookId;
    }

    /**
     * An empty list is ignored, so the rows already shown stay in place. A non-empty list fully
     * replaces the old items. A null list throws on isEmpty.
     */
    public void setData(List<RatingDataModel.DataBean.ListBean> data) {
        if (data.isEmpty()) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public BookRatingPageAdapter.BookRatingViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new BookRatingViewHolder(
                mLayoutInflater.inflate(R.layout.book_rating_list_item, null)
        );
    }

    @Override
    public void onBindViewHolder(BookRatingViewHolder holder, int position) {
        holder.setData(mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public class BookRatingViewHolder extends RecyclerView.ViewHolder {
        TextView txt_from;
        LinearLayout layout_marker;
        ImageView img_marker;
        TextView txt_marker;
        RatingBar bar_rating;
        TextView txt_date_and_comment_num;
        TextView txt_rating;

        public BookRatingViewHolder(View view) {
            super(view);
            txt_from = (TextView) view.findViewById(R.id.txt_from);
            layout_marker = (LinearLayout) view.findViewById(R.id.layout_marker);
            img_marker = (ImageView)  view.findViewById(R.id.img_marker);
            txt_marker = (TextView)  view.findViewById(R.id.txt_marker);
            bar_rating = (RatingBar) view.findViewById(R.id.bar_rating);
            txt_date_and_comment_num = (TextView) view.findViewById(R.id.txt_date_and_comment_num);
            txt_rating = (TextView) view.findViewById(R.id.txt_rating);
        }

        /**
         * Rebinding runs all of this again on a recycled holder, so every view state, listener and
         * the enabled flag is reset from the new item.
         */
        public void setData(RatingDataModel.DataBean.ListBean item) {
            if (null == item) {
                return;
            }

            final String userUrl = item.user.url;
            // userInfo is the user name and school name joined by a space. It is shown through a
            // format string and is also passed to the detail screen.
            final String userInfo = item.user.name + " " + item.user.schoolName;
            txt_from.setText(
                    String.format(mContext.getString(R.string.book_rating_txt8), userInfo)
            );

            String marker = String.valueOf(item.statisticalEvent.emojiNum);
            // Any non-zero emojiComplete means the current user has already marked this comment.
            final boolean isMarker = (item.statisticalEvent.emojiComplete != 0);

            txt_marker.setText(marker);
            if (isMarker) {
                img_marker.setImageResource(R.drawable.ic_marker_on);
                txt_marker.setTextColor(mContext.getResources().getColor(R.color.black));
            } else {
                img_marker.setImageResource(R.drawable.ic_marker_off);
                txt_marker.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
            }

            bar_rating.setStar(item.score);

            // parse date
            String ratingDate = "";
            try {
                // A null or unparsable createTime is caught here and leaves ratingDate empty, so
                // the row still shows the comment count.
                ratingDate = mDateFormat2.format(mDateFormat1.parse(item.createTime));
            } catch (ParseException | NullPointerException e) {
            }

            // With a parsed date and commentNum 3, the text becomes "<date> | 3". With no date it
            // is just "3", leaving no dangling separator.
            String dateAndCommentNum = ratingDate;
            if (!TextUtils.isEmpty(ratingDate)) {
                dateAndCommentNum = ratingDate + " | ";
            }
            dateAndCommentNum = dateAndCommentNum + String.valueOf(item.statisticalEvent.commentNum);
            txt_date_and_comment_num.setText(
                    String.format(mContext.getString(R.string.book_rating_txt9), dateAndCommentNum)
            );

            // An empty or null content falls back to a placeholder string, and that same text is
            // passed to the detail screen.
            final String ratingText;
            if (!TextUtils.isEmpty(item.content)) {
                ratingText = item.content;
            } else {
                ratingText = mContext.getString(R.string.book_rating_get_comments_null);
            }
            txt_rating.setText(ratingText);

            layout_marker.setEnabled(true);
            layout_marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is read from the item at click time, so a mark that succeeded
                    // earlier through this holder is respected.
                    if (item.statisticalEvent.emojiComplete != 0) {
                        // not allow marker twice
                        return;
                    }
                    // Disabled until the request returns, to block repeat taps. It is re-enabled
                    // on failure and when the holder is bound again.
                    v.setEnabled(false);
                    mBookRatingManager.emojiCommentOrDialog(mUserId, item.id, new BookRatingManager.CallBack() {
                        @Override
                        public void onBack(BackResult result) {
                            if (result != null && result.state) {
                                // The shared list item is changed in place, so the count and
                                // marked state survive when the row is rebound later.
                                item.statisticalEvent.emojiNum++;
                                item.statisticalEvent.emojiComplete = 1;

                                txt_marker.setText(String.valueOf(item.statisticalEvent.emojiNum));
                                img_marker.setImageResource(R.drawable.ic_marker_on);
                                txt_marker.setTextColor(mContext.getResources().getColor(R.color.black));
                            } else {
                                v.setEnabled(true);

                                Toast.makeText(mContext, R.string.book_rating_marker_failed, Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });

            // ratingDate is reassigned inside the try block, so a final copy is needed before the
            // anonymous listener can capture it.
            final String ratingDate1 = ratingDate;
            View.OnClickListener detailClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BookRatingDialogListActivity.class);

                    intent.putExtra("USER_ID", mUserId);
                    intent.putExtra("BOOK_ID", mBookId);
                    // Rating info
                    intent.putExtra("USER_URL", userUrl);
                    intent.putExtra("USER_INFO", userInfo);
                    intent.putExtra("RATING_ID", item.id);
                    intent.putExtra("RATING_LEVEL", item.score);
                    // The marker state and count are read when the click happens, so they include
                    // a mark made after the row was bound.
                    intent.putExtra("RATING_MARKER", item.statisticalEvent.emojiComplete != 0);
                    intent.putExtra("RATING_MARKER_COUNT", item.statisticalEvent.emojiNum);
                    intent.putExtra("RATING_TEXT", ratingText);
                    intent.putExtra("RATING_DATE", ratingDate1);

                    mContext.startActivity(intent);
                }
            };
            txt_date_and_comment_num.setOnClickListener(detailClickListener);
            txt_rating.setOnClickListener(detailClickListener);
        }
    }
}
