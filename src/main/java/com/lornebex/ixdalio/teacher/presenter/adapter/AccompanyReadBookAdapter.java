/*
 * Lists books as rows, each with a cover image, name, author, abstract and recommended grade
 * range. Glide loads the cover and falls back to a default cover drawable if the load fails. Text
 * fields go through setTextView, which puts a fallback string in any empty field.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.util.view.CustomEllipsizeEndStyle;

import java.util.Locale;

public class AccompanyReadBookAdapter extends AdapterPresenter<AccompanyReadBookBean> {


	public AccompanyReadBookAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(parent, R.layout.item_accompany_read_book, viewType);
	}

	@Override
	public void doBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		// Only holders created by this adapter are filled; any other holder type gets no data.
		if (baseViewHolder instanceof ViewHolder){
			((ViewHolder) baseViewHolder).setData(getItem(position));
		}
	}

	class ViewHolder extends BaseViewHolder<AccompanyReadBookBean> {

		private ImageView ivCover;
		private TextView tvBookName;
		private TextView tvBookAuthor;
		private TextView tvClass;
		private TextView tvDescription;


		public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
			super(parent, layoutId, viewType);
		}

		@Override
		protected void initView() {
			ivCover = get(R.id.iv_cover);
			tvBookName = get(R.id.tv_book_name);
			tvBookAuthor = get(R.id.tv_book_author);
			tvClass = get(R.id.tv_class);
			tvDescription = get(R.id.tv_des);
		}

		@Override
		public void setData(AccompanyReadBookBean data) {
			// Glide ties the request to the holder's context; if the load fails, the error
			// drawable is shown.
			Glide.with(getContext())
					.load(data.coverUrl)
					.apply(new RequestOptions()
							.error(R.drawable.ic_default_cover))
					.into(ivCover);
			setTextView(tvBookName,data.bookName,"");
			// The author falls back to a fixed placeholder name, while the name and abstract fall
			// back to empty text.
			setTextView(tvBookAuthor,data.author,"佚名");
			setTextView(tvDescription,data.contentAbstract,"");
			// beginGrade and endGrade fill the two %d slots, so 3 and 5 give a range of 3-5. Both
			// must be integer types, or String.format throws IllegalFormatConversionException.
			tvClass.setText(String.format(Locale.getDefault(), "推荐年级 : %1$d-%2$d年级", data.beginGrade, data.endGrade));
		}

		/**
		 * TextUtils.isEmpty treats both null and "" as empty. In that case topText is shown and
		 * the method returns before CustomEllipsizeEndStyle is applied, so only non-empty text
		 * gets that style.
		 */
		private void setTextView(TextView textView, String text, String topText) {
			if (TextUtils.isEmpty(text)) {
				textView.setText(topText);
				return;
			}
			textView.setText(text);
			CustomEllipsizeEndStyle.apply(textView, 1);
		}
	}
}
