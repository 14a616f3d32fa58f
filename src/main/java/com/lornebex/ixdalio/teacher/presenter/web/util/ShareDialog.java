/*
 * Bottom-anchored dialog that lists share targets in a grid and reports the choice to a
 * ShareCallback. share() stores the callback and then runs init, which inflates the layout, shows
 * the dialog, and stretches its window across the screen bottom. init then fills a RecyclerView
 * from getSharePlatforms through SharePlatformAdapter. Tapping a cell passes that platform's type
 * code to the callback. The cancel button passes CANCEL and dismisses the dialog.
 */
package com.lornebex.ixdalio.teacher.presenter.web.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.tool.UICScreenTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends AlertDialog {

    private RecyclerView recyclerView;
    private Button btnCancel;

    /**
     * Set by share() before init, so both click listeners find it. Calling init directly without
     * share() leaves it unset.
     */
    private ShareCallback shareCallback;

    /**
     * One grid cell: its icon resource, its label and the ShareCallback code sent when it is
     * tapped.
     */
    static class SharePlatform {
        public int resId;
        public String title;
        public int type;
    }

    protected ShareDialog(Context context) {
        super(context, R.style.Theme_Dialog_FromBottom);
    }

    public void share(ShareCallback shareCallback) {
        this.shareCallback = shareCallback;
        init();
    }

    /**
     * Each call inflates a new view and replaces the dialog content. The window's width, height
     * and gravity are changed after show().
     */
    public void init() {
        View view = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_share, null);

        setView(view);
        // With both this and setCanceledOnTouchOutside(false), neither back nor an outside tap
        // closes the dialog. Only the cancel button or a caller's dismiss() does.
        setCancelable(false);
        show();

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = UICScreenTool.getScreenWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;

        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        recyclerView = view.findViewById(R.id.recycler_view);
        btnCancel = view.findViewById(R.id.btn_cancel);

        List<SharePlatform> datas = getSharePlatforms();

        // at most four platforms per row
        int spanCount = datas.size() < 4 ? datas.size() : 4;
        // With the two platforms from getSharePlatforms, spanCount is 2, so both sit in one row.
        // Six entries would give 4 columns over two rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),
                spanCount));
        final SharePlatformAdapter adapter = new SharePlatformAdapter(getContext());
        recyclerView.setAdapter(adapter);
        adapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                // Sends the item's type code rather than its position.
                shareCallback.share(adapter.getItem(position).type);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback runs before this dismiss. EvalReportShareHelper's callback also
                // dismisses the dialog.
                shareCallback.share(ShareCallback.CANCEL);
                ShareDialog.this.dismiss();
            }
        });
        // Data is supplied last, after the layout manager, adapter and listener are in place.
        adapter.setData(datas);
    }

    /**
     * Friends is added first, then Moments, so grid position 0 maps to WECHAT_FRIENDS and position
     * 1 to WECHAT_MOMENTS.
     */
    private List<SharePlatform> getSharePlatforms() {
        List<SharePlatform> results = new ArrayList<>();

        SharePlatform friendsPlatform = new SharePlatform();
        friendsPlatform.resId = R.drawable.ic_wechat_friends;
        friendsPlatform.title = "微信好友";
        friendsPlatform.type = ShareCallback.WECHAT_FRIENDS;
        results.add(friendsPlatform);

        SharePlatform moments = new SharePlatform();
        moments.resId = R.drawable.ic_wechat_moments;
        moments.title = "微信朋友圈";
        moments.type = ShareCallback.WECHAT_MOMENTS;
        results.add(moments);

        return results;
    }

    /**
     * Codes passed to share(): 0 for friends, 1 for moments and 400 for cancel. Receivers compare
     * against these constants.
     */
    public interface ShareCallback {
        int WECHAT_FRIENDS = 0;
        int WECHAT_MOMENTS = 1;
        int CANCEL = 400;
        void share(int platform);
    }

    /**
     * Binds each SharePlatform into the item_dialog_share_platform cell layout.
     */
    static class SharePlatformAdapter extends AdapterPresenter<SharePlatform> {

        public SharePlatformAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent, R.layout.item_dialog_share_platform, viewType);
        }

        @Override
        public void doBindViewHolder(BaseViewHolder holder, int position) {
            holder.setData(getItem(position));
        }

        static class ViewHolder extends BaseViewHolder<SharePlatform> {

            private ImageView icIcon;
            private TextView tvDes;

            public ViewHolder(ViewGroup parent, int resId, int viewType) {
                super(parent, resId, viewType);
            }

            /**
             * Looks up the icon and label views that setData fills.
             */
            @Override
            protected void initView() {
                icIcon = (ImageView) get(R.id.iv_logo);
                tvDes = (TextView) get(R.id.tv_des);
            }

            @Override
            public void setData(SharePlatform data) {
                icIcon.setImageResource(data.resId);
                tvDes.setText(data.title);
            }

        }
    }
}
