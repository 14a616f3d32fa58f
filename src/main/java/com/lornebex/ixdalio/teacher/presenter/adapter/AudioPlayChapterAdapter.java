/*
 * Lists audio chapters and highlights the one currently playing, matched by contentId rather than
 * by object. Callers set the current chapter by bean or by id, and the whole list is then
 * refreshed. The index helpers tell callers where an id sits in the play queue. Every item's
 * contentId has equals called on it, so items must carry a non-null id.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AudioChapterBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class AudioPlayChapterAdapter extends AdapterPresenter<AudioChapterBean> {

    /**
     * The current chapter, used only for highlighting. It stays null until a setter runs on a
     * non-empty list.
     */
    private AudioChapterBean mAudioChapterBean;

    public AudioPlayChapterAdapter(Context mContext) {
        super(mContext);
    }

    public void setCurrentChapter(AudioChapterBean bean) {
        // On an empty list the call is ignored, and the current chapter is left unchanged.
        if (mData.size() > 0) {
            mAudioChapterBean = bean;
            notifyDataSetChanged();
        }
    }

    public void setCurrentChapter(String contentId) {
        // If no item matches, the earlier current chapter stays, and the list is still refreshed.
        if (mData.size() > 0) {
            for (AudioChapterBean datum : mData) {
                if (datum.contentId.equals(contentId)) {
                    mAudioChapterBean = datum;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    //根据音频播放id找 章节适配器所在的下标
    public int getAudioChapterIndex(String contentId) {
        // Null, empty and unmatched ids all return 0, the same as the first item, so
        // isFirstInPlayQueue is true for an unknown id. On an empty list, isLastInPlayQueue
        // compares 0 with -1 and returns false.
        if (TextUtils.isEmpty(contentId)) return 0;
        for (int i = 0; i < mData.size(); i++) {
            if (contentId.equals(mData.get(i).contentId)) {
                return i;
            }
        }
        return 0;
    }

    public boolean isFirstInPlayQueue(String contentId) {
        return getAudioChapterIndex(contentId) == 0;
    }

    public boolean isLastInPlayQueue(String contentId) {
        return getAudioChapterIndex(contentId) == mData.size() - 1;
    }

    @Override
    public int HeaderViewNum() {
        return 0;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new AudioPlayChapterViewHolder(parent, R.layout.item_audio_chapter, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        if (holder instanceof AudioPlayChapterViewHolder) {
            holder.setData(mData.get(position));
        }
    }

    public class AudioPlayChapterViewHolder extends BaseViewHolder<AudioChapterBean> {

        private TextView tvName;

        public AudioPlayChapterViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvName = (TextView) get(R.id.tv_chapter_name);
        }

        @Override
        public void setData(AudioChapterBean data) {
            tvName.setText(data.contentsDetail);
            if (mAudioChapterBean != null && data.contentId.equals(mAudioChapterBean.contentId)) {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorThemeStudent));
            } else {
                tvName.setTextColor(ContextCompat.getColor(mContext, R.color.colorTxtDarkGray));
            }
        }
    }
}
