/*
 * Builds a themed two-button message dialog through a fluent builder. Each Builder setter only
 * stores a value and returns the builder, so calls can be chained in any order; the resource-id
 * overloads resolve their text through the builder's context at once. No view is touched until
 * create, which inflates the layout, applies the stored title, message and buttons, and returns a
 * new dialog on each call.
 */
package com.artifex.mupdf.viewer.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.artifex.mupdf.viewer.R;

public class TextAlertDialog extends Dialog {
	
	public TextAlertDialog(Context context, int theme){
        super(context, theme);
    }

    public TextAlertDialog(Context context) {
        super(context);
    }
    
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        /**
         * The constructor sets this to true, so the dialog can be cancelled with the back key
         * unless setCancelable(false) is called.
         */
        private boolean cancelable;
        /**
         * Each listener is stored together with its button text, and one whose text is null never
         * gets attached in create.
         */
        private OnClickListener positiveButtonClickListener,  negativeButtonClickListener;

        public Builder(Context context) {
            this.context = context;
            this.cancelable = true;
        }
        
        public Builder setCancelable(boolean cancelable){
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText,
                OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText,
                OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public TextAlertDialog create() {
    		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    		// The dialog uses the shared dialog style rather than the default theme, and it is
    		// final so the click handlers below can pass it back to the listeners.
    		final TextAlertDialog dialog = new TextAlertDialog(this.context, R.style.dialog);
    		View layout = inflater.inflate(R.layout.text_alert_dialog , null);
    		dialog.addContentView(layout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            ((TextView) layout.findViewById(R.id.text_title)).setText(title);
            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.button_ok))
                        .setText(positiveButtonText);
                // Without a listener the button shows its text but gets no click handler here.
                // With one, the handler passes the dialog and BUTTON_POSITIVE and dismisses
                // nothing itself, so closing the dialog is left to the listener.
                if (positiveButtonClickListener != null) {
                	layout.findViewById(R.id.button_ok).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            positiveButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
            	// A null text means this button was never configured, so it is removed from the
            	// layout instead of being shown.
            	layout.findViewById(R.id.button_ok).setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.button_cancel))
                        .setText(negativeButtonText);
                // The same rule as the positive button applies, reporting BUTTON_NEGATIVE.
                if (negativeButtonClickListener != null) {
                	layout.findViewById(R.id.button_cancel).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            negativeButtonClickListener.onClick(dialog,
                                    DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            } else {
            	layout.findViewById(R.id.button_cancel).setVisibility(View.GONE);
            }
            // set the content message
            if (message != null) {
                ((TextView) layout.findViewById(R.id.text_message)).setText(message);
            }
            // A null message leaves the message view as the inflated layout holds it, while the
            // title above is set even when it is null.
            dialog.setContentView(layout);
            dialog.setCancelable(cancelable);
            return dialog;
        }
    }

}
