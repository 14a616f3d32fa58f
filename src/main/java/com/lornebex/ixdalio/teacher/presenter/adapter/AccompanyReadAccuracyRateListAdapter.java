/*
 * Shows one row per accuracy-rate item with an order number, question text and an accuracy label,
 * plus a nested list of that item's options. Each row holder builds its own
 * AccuracyRateOptionsAdapter once in initView and reuses it for every item it is later bound to.
 * On each bind, setData calls refreshData on that child adapter before giving it the new
 * optionList.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadAccuracyRateBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class AccompanyReadAccuracyRateListAdapter extends AdapterPresenter<AccompanyReadAccuracyRateBean> {


	public AccompanyReadAccuracyRateListAdapter(Context context) {
		super(context);
	}

	@Override
	public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(parent, R.layout.item_accompany_read_accuracy_rate_list, viewType);
	}

	@Override
	public void doBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		// Only this adapter's own ViewHolder is bound; any other BaseViewHolder passed in is left
		// as it is.
		if (baseViewHolder instanceof ViewHolder) {
			((ViewHolder) baseViewHolder).setData(getItem(position));
		}
	}

	class ViewHolder extends BaseViewHolder<AccompanyReadAccuracyRateBean> {

		private TextView tvOrderNo;
		private TextView tvAccuracy;
		private TextView tvTitle;
		private RecyclerView recyclerView;

		private AccuracyRateOptionsAdapter mAccuracyRateOptionsAdapter;

		public ViewHolder(ViewGroup parent, int layoutId, int viewType) {
			super(parent, layoutId, viewType);
		}

		@Override
		protected void initView() {
			tvOrderNo = get(R.id.tv_order_no);
			tvAccuracy = get(R.id.tv_accuracy);
			tvTitle = get(R.id.tv_question_title);
			recyclerView = get(R.id.recycler_view);
			// Vertical scrolling is refused, so the nested options list never scrolls on its own
			// and vertical drags go to the outer list.
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()) {
				@Override
				public boolean canScrollVertically() {
					return false;
				}
			});
			mAccuracyRateOptionsAdapter = new AccuracyRateOptionsAdapter(getContext());
			recyclerView.setAdapter(mAccuracyRateOptionsAdapter);
		}

		@Override
		public void setData(AccompanyReadAccuracyRateBean data) {
			// Adding an empty string hands setText a CharSequence; passing a bare int would pick
			// the overload that treats it as a string resource id.
			tvOrderNo.setText(data.orderNo + "");
			tvTitle.setText(data.content);
			tvAccuracy.setText(String.format("正确率%s", data.scale));
			// The child adapter is reused across bindings, so refreshData runs on it before the
			// new item's optionList is passed in.
			mAccuracyRateOptionsAdapter.refreshData();
			mAccuracyRateOptionsAdapter.setData(data.optionList);
		}
	}
}
