/*
 * Offers a bottom-anchored choice between camera, album and cancel, built through Builder.
 * create() inflates the layout, shows the dialog, then stretches it to full width at the bottom.
 * Each of the three buttons reports its own index to the listener passed to setClickListener, then
 * dismisses the dialog.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;

public class SelectPicDialog extends AlertDialog {

    protected SelectPicDialog(Context context) {
        super(context);
    }

    public static class Builder {

        private Context context;
        private DialogInterface.OnClickListener mOnClickListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setClickListener(DialogInterface.OnClickListener onClickListener) {
            this.mOnClickListener = onClickListener;
            return this;
        }


        public SelectPicDialog create() {
            SelectPicDialog dialog = new SelectPicDialog(context);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_select_pic_layout, null);
            // Zero spacing on all four sides, so the inflated layout fills the dialog window.
            dialog.setView(layout, 0, 0, 0, 0);
            dialog.setCancelable(true);
            dialog.show();
            // The window attributes are read and replaced after show(), so the full width, wrapped
            // height and bottom gravity apply to the shown dialog.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            params.verticalMargin = 0f;
            params.horizontalMargin = 0;
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
            // Removing the window background leaves only the layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(null);

            TextView tvCamera = layout.findViewById(R.id.tv_camera);
            TextView tvAlbum = layout.findViewById(R.id.tv_album);
            TextView tvCancel = layout.findViewById(R.id.tv_cancel);

            // The listener is called with 0 for camera, 1 for album and 2 for cancel, before
            // dismissing. It must be set before any button is tapped, because it is called without
            // a null check.
            tvCamera.setOnClickListener(v -> {
                mOnClickListener.onClick(dialog, 0);
                dialog.dismiss();
            });

            tvAlbum.setOnClickListener(v -> {
                mOnClickListener.onClick(dialog, 1);
                dialog.dismiss();
            });

            tvCancel.setOnClickListener(v -> {
                mOnClickListener.onClick(dialog, 2);
                dialog.dismiss();
            });

            return dialog;
        }
    }

}
