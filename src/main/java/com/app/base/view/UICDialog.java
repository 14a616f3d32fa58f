/*
 * Builds a non-cancelable alert dialog from a custom layout that holds a title, a message and up
 * to two buttons. The Builder gathers texts and one click listener through chained setters.
 * create() then inflates the layout, shows the dialog, sizes its window and fills each view,
 * hiding any view whose text is empty. Both buttons report to the shared listener, passing 0 for
 * the first and 1 for the second.
 */
package com.app.base.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.tool.UICScreenTool;

/**
 * 自定义dialog
 */

public class UICDialog extends AlertDialog {

    protected UICDialog(Context context) {
        super(context);
    }

    public static class Builder{
        private String title;
        private String msg;
        private Context context;
        private String btnRight;
        private String btnLeft;
        /**
         * Shared by both buttons; the which argument (0 or 1) tells them apart.
         */
        private DialogInterface.OnClickListener mOnClickListener;

        public Builder(Context context){
            this.context=context;
        }
        public Builder setTitle(String title){
            this.title=title;
            return this;
        }

        public Builder setMessage(String msg){
            this.msg=msg;
            return this;
        }

        public Builder setClickListener(DialogInterface.OnClickListener onClickListener){
            this.mOnClickListener=onClickListener;
            return this;
        }

        /**
         * Only arrays of length one or two change anything; any other length keeps earlier values.
         * A one-item array sets only the left button and leaves any earlier right button text in
         * place.
         */
        public Builder setButtons(String[] buttons){
            if(buttons.length==1){
                btnLeft=buttons[0];
            }else if(buttons.length==2){
                btnLeft=buttons[0];
                btnRight=buttons[1];
            }
            return this;
        }

        /**
         * Returns a dialog that is already showing, so callers need not call show() again.
         */
        public UICDialog create(){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
            UICDialog dialog = new UICDialog(context);
            View layout = inflater.inflate( R.layout.dialog_ui_custom_layout, null );
            dialog.setView( layout, 0, 0, 0, 0 );
            dialog.setCancelable( false );
            dialog.show();
            int width = UICScreenTool.getScreenWidth();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // Integer math on the screen width, for example 1080 pixels gives 1080 * 9 / 10 = 972.
            lp.width = width * 9 / 10;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes( lp );
            dialog.setCanceledOnTouchOutside( false );
            TextView tvSubmit = layout.findViewById( R.id.dialog_confirm );
            TextView tvCancel = layout.findViewById( R.id.dialog_cancel );
            TextView tvTitle=layout.findViewById(R.id.tv_title);
            TextView tvMsg=layout.findViewById(R.id.tv_message);
            // An empty or null title hides the view entirely rather than leaving a blank line.
            if(TextUtils.isEmpty(title)){
                tvTitle.setVisibility(View.GONE);
            }else{
                tvTitle.setVisibility(View.VISIBLE);
                tvTitle.setText(title);
            }
            if(TextUtils.isEmpty(msg)){
                tvMsg.setVisibility(View.GONE);
            }else{
                tvMsg.setVisibility(View.VISIBLE);
                tvMsg.setText(msg);
            }
            if(TextUtils.isEmpty(btnLeft)){
                tvSubmit.setVisibility(View.GONE);
            }else{
                tvSubmit.setVisibility(View.VISIBLE);
                tvSubmit.setText(btnLeft);
                // Dismisses first, then notifies. The listener is called without a null check, so
                // setClickListener must be called whenever this button has text.
                tvSubmit.setOnClickListener(v -> {
                    dialog.dismiss();
                    mOnClickListener.onClick(dialog, 0);
                });
            }
            if(TextUtils.isEmpty(btnRight)){
                tvCancel.setVisibility(View.GONE);
            }else{
                // The second button text goes into the cancel view and reports 1 to the listener.
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(btnRight);
                tvCancel.setOnClickListener(v -> {
                    dialog.dismiss();
                    mOnClickListener.onClick(dialog, 1);
                });
            }
            return dialog;
        }
    }
}
