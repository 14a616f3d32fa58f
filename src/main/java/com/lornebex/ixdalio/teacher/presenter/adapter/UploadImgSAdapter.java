/*
 * Shows images picked for upload as square thumbnails, each with a delete icon. Each
 * UploadImgSBean is drawn from its image URL when it has one, and otherwise from its local Uri. A
 * bean with neither hides both views. Thumbnail size is set once per holder in initView, while
 * setData only picks the image source and the visibility.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.UICScreenTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.UploadImgSBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;

public class UploadImgSAdapter extends AdapterPresenter<UploadImgSBean> {

    public UploadImgSAdapter(Context context) {
        super(context);
    }


    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReadThoughtsViewHolder(parent, R.layout.item_upload_imgs, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    class ReadThoughtsViewHolder extends BaseViewHolder<UploadImgSBean> {

        private ImageView iv;
        private ImageView ivDelete;


        public ReadThoughtsViewHolder(ViewGroup parent, int resource, int viewType) {
            super(parent, resource, viewType);
        }

        @Override
        protected void initView() {
            iv = (ImageView) get(R.id.iv);
            ivDelete = (ImageView) get(R.id.iv_del);


            // Each thumbnail's side is a third of the screen width after 60dp is taken off. If
            // dp2Px(60f) gives 180px, a 1080px-wide screen gets (1080 − 180) / 3 = 300px squares,
            // each with a 5dp margin on all four sides.
            int width = (UICScreenTool.getScreenWidth() - UICDisplayTool.dp2Px(60f)) / 3;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, width);
            int margin = UICDisplayTool.dp2Px(5f);
            layoutParams.setMargins(margin, margin, margin, margin);
            iv.setLayoutParams(layoutParams);

        }

        @Override
        public void setData(final UploadImgSBean data) {
            iv.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            // The URL takes priority over the Uri, so a bean that has both loads from the URL. The
            // delete icon goes through addClickListener only when an image is actually loaded.
            if (!TextUtils.isEmpty(data.getImgUrl())) {
                GlideApp.with(mContext)
                        .load(data.getImgUrl())
                        .into(iv);
                addClickListener(ivDelete);
            } else if (data.getUri() != null) {
                GlideApp.with(mContext)
                        .load(data.getUri())
                        .into(iv);
                addClickListener(ivDelete);
            } else {
                // Hidden views are made visible again at the start of a later bind.
                iv.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
            }
        }
    }


}
