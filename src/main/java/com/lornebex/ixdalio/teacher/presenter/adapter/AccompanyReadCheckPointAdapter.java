/*
 * Shows check points as rows, each with a name, a push date and completed-versus-class counts. One
 * date formatter lives on the adapter and is used by every row it binds.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadCheckPointBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class AccompanyReadCheckPointAdapter extends AdapterPresenter<AccompanyReadCheckPointBean> {

	/**
	 * Created once per adapter; the inner ViewHolder reads it through the enclosing instance
	 * instead of keeping its own copy.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());


	public AccompanyReadCheckPointAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(parent, R.layout.item_accompany_read_check_ponit, viewType);
	}

	@Override
	public void doBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		if (baseViewHolder instanceof ViewHolder){
			((ViewHolder) baseViewHolder).setData(getItem(position));
		}
	}

	class ViewHolder extends BaseViewHolder<AccompanyReadCheckPointBean> {

		private TextView tvName;
		private TextView tvTime;
		private TextView tvCheckPointProgress;

		public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
			super(parent, layoutId, viewType);
		}

		@Override
		protected void initView() {
			tvName = get(R.id.tv_name);
			tvTime = get(R.id.tv_time);
			tvCheckPointProgress = get(R.id.tv_check_point_progress);
		}

		@Override
		public void setData(AccompanyReadCheckPointBean data) {
			tvName.setText(data.name);
			// Format.format accepts a Date or a Number of epoch milliseconds, so pushTime must be
			// one of these or IllegalArgumentException is thrown.
			tvTime.setText(String.format(Locale.getDefault(), "推送时间：%s", dateFormat.format(data.pushTime)));
			// completeNum and classNum fill the two slots, so 12 and 30 show as 12/30.
			tvCheckPointProgress.setText(String.format(Locale.getDefault(), "%1$d/%2$d", data.completeNum, data.classNum));
		}
	}
}
