/*
 * Backs a ListView of audio chapters: each row shows an ordinal chapter label and the chapter's
 * contentsDetail, and the current chapter is drawn in the theme color. The caller fills the list
 * with setData and marks the playing chapter with either setCurrentChapter overload. It can also
 * look up a chapter's position to decide whether that chapter is first or last in the play queue.
 * Row clicks go to the registered OnItemClickListener with only the row position.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.base.frame.util.viewlistener.OneTimeClickListener;
import com.app.base.util.ChineseNumberUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AudioChapterBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AudioPlayChapterLvAdapter extends BaseAdapter {

    /**
     * Starts as an empty list so getCount and the size checks work before setData; setData
     * replaces this reference with the caller's list.
     */
    private List<AudioChapterBean> mData = new ArrayList<>();

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;
    /**
     * Chapter drawn as current. Rows are matched to it by contentId, so a different object with
     * the same contentId is still highlighted.
     */
    private AudioChapterBean mAudioChapterBean;


    public AudioPlayChapterLvAdapter(Context context) {
        this.mContext = context;
    }

    public void addOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setData(List<AudioChapterBean> list) {
        this.mData = list;

        notifyDataSetChanged();
    }

    /**
     * Ignored while the list is empty, so a chapter set before setData is not remembered.
     */
    public void setCurrentChapter(AudioChapterBean audioChapterBean) {
        if (mData.size() <= 0) {
            return;
        }

        mAudioChapterBean = audioChapterBean;

        notifyDataSetChanged();
    }

    /**
     * If no row has this contentId, the previous current chapter stays and the list is still
     * redrawn.
     */
    public void setCurrentChapter(String bookUid) {
        if (mData.size() <= 0) {
            return;
        }

        for (AudioChapterBean bean : mData) {
            if (bean.contentId.equals(bookUid)) {
                mAudioChapterBean = bean;
                break;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Returns 0 both for an empty id and for an id not in the list, so a caller cannot tell "not
     * found" from the first row.
     */
    public int getAudioChapterIndex(String bookUid) {
        if (TextUtils.isEmpty(bookUid)) {
            return 0;
        }

        for (int i = 0; i < mData.size(); i++) {
            if (bookUid.equals(mData.get(i).contentId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Because of that fallback, an unknown or empty id also counts as first.
     */
    public boolean isFirstInPlayQueue(String bookUid) {
        int index = getAudioChapterIndex(bookUid);

        return index == 0;
    }

    /**
     * With an empty list the index 0 is compared with -1, so this returns false. With one chapter,
     * that chapter is both first and last.
     */
    public boolean isLastInPlayQueue(String bookUid) {
        int index = getAudioChapterIndex(bookUid);

        return index == mData.size() - 1;
    }


    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public AudioChapterBean getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is created only when a new view is inflated; recycled views already carry it
        // in their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_audio_chapter, null);

            ViewHolder holder = new ViewHolder();
            holder.tvName = convertView.findViewById(R.id.tv_chapter_name);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();
        final AudioChapterBean bean = mData.get(position);


        // Position is zero-based and getOrder adds one, so row 0 gets the label for 1.
        holder.tvName.setText(getOrder(position) + "    " + bean.contentsDetail);


        // Both branches set a color so a recycled row does not keep the highlight of the chapter
        // it showed before.
        if (mAudioChapterBean != null && bean.contentId.equals(mAudioChapterBean.contentId)) {
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorThemeTeacher));
        } else {
            holder.tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorTxtDarkGray));
        }

        // A new listener is set on every bind, so a recycled view reports its current position;
        // the view argument passed on is always null.
        convertView.setOnClickListener(new OneTimeClickListener(v -> {
            if (mOnItemClickListener != null) mOnItemClickListener.onClick(null, position);
        }));

        return convertView;
    }

    private String getOrder(int position) {
        return "第" + ChineseNumberUtil.recurToGetChineseNumberChar(position + 1) + "章";
    }

    public class ViewHolder {
        TextView tvName;
    }

}
