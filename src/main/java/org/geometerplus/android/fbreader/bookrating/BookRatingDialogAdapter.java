/*
 * Supplies rows for a ListView of replies under one rating. Each row shows the author's photo and
 * name, a formatted date, the text and one action button. The button reads delete when the entry
 * was created by the user id given to the constructor and reply otherwise. A click is forwarded to
 * the OnOperationListener with the ids it needs.
 */
package org.geometerplus.android.fbreader.bookrating;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

import org.geometerplus.android.util.NetImageView;
import org.geometerplus.zlibrary.ui.android.R;

public class BookRatingDialogAdapter extends BaseAdapter {

    private List<RatingDialogDataModel.DataBean.ListBean> mListBean;
    private Context mContext;
    private OnOperationListener mOnOperationListener;
    private DateFormat mDateFormat1 = new SimpleDateFormat("yyyy.MM.dd");
    private DateFormat mDateFormat2 = new SimpleDateFormat("yyyy年MM月dd日");
    private String mUserId;

    public BookRatingDialogAdapter(Context context, String userId) {
        this.mContext = context;
        this.mUserId = userId;
    }


    /**
     * Receives the row actions: onDelete gets the entry id for the user's own entries, and onReply
     * gets the entry id plus its author's id and name for other entries.
     */
    public interface OnOperationListener {
        public void onDelete(String ratingId);

        public void onReply(String ratingId, String replyUserId, String replyUserName);
    }

    public void setOnOperationListener(OnOperationListener listener) {
        mOnOperationListener = listener;
    }

    /**
     * Only stores the list reference and does not notify observers, so the caller decides when the
     * list view redraws.
     */
    public void setDataSource(List<RatingDialogDataModel.DataBean.ListBean> listBean) {
        this.mListBean = listBean;
    }

    @Override
    public int getCount() {
        return mListBean.size();
    }

    @Override
    public RatingDialogDataModel.DataBean.ListBean getItem(int position) {
        // Negative positions yield null, which getView treats as nothing to bind.
        if (position >= 0) {
            return mListBean.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A recycled view already carries its ViewHolder in its tag, so the lookups by id happen
        // once per inflated view.
        if (view != null) {
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = View.inflate(mContext,
                    R.layout.book_rating_dialog_list_item, null);
            viewHolder = new ViewHolder();
            view.setTag(viewHolder);

            viewHolder.img_photo = (NetImageView) view.findViewById(R.id.img_photo);
            viewHolder.txt_from = (TextView) view.findViewById(R.id.txt_from);
            viewHolder.txt_date = (TextView) view.findViewById(R.id.txt_date);
            viewHolder.txt_dialog = (TextView) view.findViewById(R.id.txt_dialog);
            viewHolder.btn_operate = (Button) view.findViewById(R.id.btn_operate);
        }
        final RatingDialogDataModel.DataBean.ListBean item = getItem(position);
        if (item != null) {
            viewHolder.img_photo.setImageURL(item.user.url);
            viewHolder.txt_from.setText(item.user.name + " " + item.user.schoolName);
            try {
                // Null or unparsable dates are ignored, so a recycled view keeps the previous row's
                // date.
                viewHolder.txt_date.setText(mDateFormat2.format(mDateFormat1.parse(item.createTime)));
            } catch (ParseException | NullPointerException pe) {
            }

            boolean isDelete = false;
            if (mUserId.equals(item.createUserId)) {
                viewHolder.btn_operate.setText(mContext.getString(R.string.book_rating_txt15));
                isDelete = true;
            } else {
                viewHolder.btn_operate.setText(mContext.getString(R.string.book_rating_txt12));
            }

            final boolean flag = isDelete;
            viewHolder.btn_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing until a listener has been set.
                    if (mOnOperationListener == null) {
                        return;
                    }
                    if (flag) {
                        mOnOperationListener.onDelete(item.id);
                    } else {
                        mOnOperationListener.onReply(item.id, item.createUserId,
                                item.user.name);
                    }
                }
            });

            // For the user's own entries that have a dialogUser, the reply label and that user's
            // name are put in front. A dialogUser named N with text T shows as the label, a space,
            // then "N: T".
            String dialog = item.dialogContent;
            if (isDelete && item.dialogUser != null) {
                dialog = mContext.getString(R.string.book_rating_txt12)
                        + " "
                        + item.dialogUser.name + ": " + dialog;
            }
            viewHolder.txt_dialog.setText(dialog);
        }
        return view;
    }

    /**
     * Caches the row's child views so a recycled row is rebound without searching for them again.
     */
    class ViewHolder {
        NetImageView img_photo;
        TextView txt_from;
        TextView txt_date;
        TextView txt_dialog;
        Button btn_operate;
    }

}
