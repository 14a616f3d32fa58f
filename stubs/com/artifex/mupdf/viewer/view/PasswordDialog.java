/*
 * Plain stand-in for MuPDF's viewer layer over its core (native renderer, not served):
 * com.artifex.mupdf.viewer.view.PasswordDialog, written from the viewer's calls.
 */
package com.artifex.mupdf.viewer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

/**
 * Asks for the document's password. The buttons only call their listeners, which decide whether
 * the dialog closes; a message set after create() shows in the open dialog.
 */
public class PasswordDialog extends Dialog {

    public PasswordDialog(Context context) {
        super(context, R.style.dialog);
    }

    public static class Builder {
        private final Context mContext;
        private final TextView mMessage;
        private final EditText mPassword;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;
        private boolean mCancelable = true;

        public Builder(Context context) {
            mContext = context;
            mMessage = new TextView(context);
            mPassword = new EditText(context);
            mPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mPassword.setHint(R.string.pdf_password_hint);
        }

        public Builder setPositiveButton(DialogInterface.OnClickListener listener) {
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(DialogInterface.OnClickListener listener) {
            mNegativeListener = listener;
            return this;
        }

        public Builder setMessage(int message) {
            mMessage.setText(message);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public String getPassword() {
            return mPassword.getText().toString();
        }

        public PasswordDialog create() {
            final PasswordDialog dialog = new PasswordDialog(mContext);
            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setPadding(32, 32, 32, 32);
            layout.addView(mMessage);
            layout.addView(mPassword);
            LinearLayout buttons = new LinearLayout(mContext);
            buttons.addView(button(dialog, R.string.button_ok, mPositiveListener, DialogInterface.BUTTON_POSITIVE));
            buttons.addView(button(dialog, R.string.cancel, mNegativeListener, DialogInterface.BUTTON_NEGATIVE));
            layout.addView(buttons);
            dialog.setContentView(layout);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        private Button button(final Dialog dialog, int text, final DialogInterface.OnClickListener listener, final int which) {
            Button button = new Button(mContext);
            button.setText(text);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return button;
        }
    }
}
