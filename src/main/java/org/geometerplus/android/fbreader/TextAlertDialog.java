/*
 * Builds a styled alert dialog with a title, an optional message and up to two buttons. The
 * Builder collects texts, listeners and the cancelable flag, and nothing is inflated until
 * create(). create() then inflates the layout and fills it in, hiding any button that has no text.
 */
package org.geometerplus.android.fbreader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.geometerplus.zlibrary.ui.android.R;

public class TextAlertDialog extends Dialog {

	public TextAlertDialog(Context context) {
		super(context);
	}

	public TextAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter returns the builder, so calls can be chained; a later call to the same setter
	 * replaces the earlier value.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private boolean cancelable;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
			// Dialogs are cancelable unless setCancelable(false) is called.
			cancelable = true;
		}

		public Builder setCancelable(boolean cancel) {
			this.cancelable = cancel;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// The resource text is cast to String, so the resource must be plain text; styled text
			// is a different CharSequence and the cast would throw.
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

		/**
		 * Sets the text and listener as a pair; passing a null listener leaves the button shown
		 * but with no click handler.
		 */
		public Builder setPositiveButton(int positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public TextAlertDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog always uses the dialog style, whatever theme the public constructors
			// allow.
			final TextAlertDialog dialog = new TextAlertDialog(context,
					R.style.dialog);
			// The layout is inflated with no parent, so its size comes from the layout params
			// given to addContentView.
			View layout = inflater.inflate(R.layout.text_alert_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			((TextView)layout.findViewById(R.id.text_title)).setText(title);
			
			// set the confirm button
			if (positiveButtonText != null) {
				((Button) layout.findViewById(R.id.button_ok))
						.setText(positiveButtonText);
				// The listener gets the dialog and BUTTON_POSITIVE, but the click does not dismiss
				// the dialog, so the listener must do that if it should close.
				if (positiveButtonClickListener != null) {
					((Button) layout.findViewById(R.id.button_ok))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									positiveButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_POSITIVE);
								}
							});
				}
			} else {
				// A button without text is removed from the layout completely, not just hidden, so
				// it takes up no space.
				layout.findViewById(R.id.button_ok).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.button_cancel))
						.setText(negativeButtonText);
				// The negative button follows the same rules, passing BUTTON_NEGATIVE and leaving
				// any dismiss to the listener.
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.button_cancel))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				layout.findViewById(R.id.button_cancel).setVisibility(
						View.GONE);
			}

			// set the content message
			if (message != null) {
				((TextView) layout.findViewById(R.id.text_message))
						.setText(message);
			}
			dialog.setContentView(layout);
			// The cancelable flag is applied last, after the content is in place.
			dialog.setCancelable(cancelable);
			return dialog;
		}
	}
}
