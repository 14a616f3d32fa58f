/*
 * Shows reading plans in three layouts, each chosen from the item's status, with one holder class
 * per layout. Holders register their buttons through addClickListener. The adapter changes the
 * list in two ways: deleteItem removes a row and calls Callback.empty when none are left, and
 * controlProgressItemStatus flips an item's stopStatus between 0 and 1 and then rebinds that row.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AccompanyReadPlanAdapter extends AdapterPresenter<AccompanyReadPlanBean> {

	/**
	 * The item's status becomes its view type, so doCreateViewHolder picks the layout from it. A
	 * null item gives -1.
	 */
	@Override
	public int getItemViewType(int position) {
		if (getItem(position) != null) return getItem(position).status;
		return -1;
	}

	private Callback mCallback;

	public AccompanyReadPlanAdapter(Context context) {
		super(context);
	}

	public void setCallback(Callback callback) {
		mCallback = callback;
	}

	/**
	 * When getItem returns null for pos, nothing is removed and no notification is sent.
	 */
	public void deleteItem(int pos) {
		AccompanyReadPlanBean item = getItem(pos);
		if (item == null) return;
		mData.remove(pos);
		notifyItemRemoved(pos);
		// Rows after the removed one are rebound with their new positions. For example, deleting
		// pos 2 from five items leaves four and rebinds positions 2 and 3, a count of 4 - 2 = 2.
		notifyItemRangeChanged(pos, mData.size() - pos);
		// empty fires only when this removal took the last item.
		if (mCallback != null && mData.size() == 0) {
			mCallback.empty();
		}
	}


	/**
	 * endTime and remainDays are written before stopStatus is checked. So for a stopStatus other
	 * than 0 or 1, they are still updated, but the list is not rebuilt and no row is notified.
	 */
	public void controlProgressItemStatus(int pos, long endTime, int remainDays) {
		AccompanyReadPlanBean item = getItem(pos);
		if (item == null) return;
		item.endTime = endTime;
		item.remainDays = remainDays;
		if (item.stopStatus == 0) item.stopStatus = 1;
		else if (item.stopStatus == 1) item.stopStatus = 0;
		else return;
		// Copies the rows before pos, then the item, then the rows after, so mData becomes a new
		// ArrayList. For example, pos 0 of 3 takes the item and then subList(1, 3).
		List<AccompanyReadPlanBean> dataTemp = new ArrayList<>();
		int allSize = getData().size();
		if (pos == 0) {
			dataTemp.add(item);
			dataTemp.addAll(getData().subList(pos + 1, allSize));
		} else if (pos == allSize - 1) {
			dataTemp.addAll(getData().subList(0, pos));
			dataTemp.add(item);
		} else {
			dataTemp.addAll(getData().subList(0, pos));
			dataTemp.add(item);
			dataTemp.addAll(getData().subList(pos + 1, allSize));
		}
		mData = dataTemp;
		// Only this row rebinds, and ProgressViewHolder redraws its in-progress or paused state
		// from the flipped stopStatus.
		notifyItemChanged(pos);
	}

	@Override
	public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
		// view type is the plan status: 0 to begin, 1 in progress, 2 completed
		if (viewType == 0) {
			return new BeginViewHolder(parent, R.layout.item_accompany_read_plan_list_to_begin, viewType);
		} else if (viewType == 1) {
			return new ProgressViewHolder(parent, R.layout.item_accompany_read_plan_list_doing, viewType);
		} else if (viewType == 2) {
			return new CompletedViewHolder(parent, R.layout.item_accompany_read_plan_list_completed, viewType);
		}
		return null;
	}

	/**
	 * The holder's class decides which setData runs; it matches the layout chosen from the status.
	 */
	@Override
	public void doBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		if (baseViewHolder instanceof BeginViewHolder) {
			((BeginViewHolder) baseViewHolder).setData(getItem(position));
		} else if (baseViewHolder instanceof ProgressViewHolder) {
			((ProgressViewHolder) baseViewHolder).setData(getItem(position));
		} else if (baseViewHolder instanceof CompletedViewHolder) {
			((CompletedViewHolder) baseViewHolder).setData(getItem(position));
		}
	}

	static class BeginViewHolder extends BaseViewHolder<AccompanyReadPlanBean> {

		private TextView tvClassName;
		private TextView tvBookName;
		private ImageView ivBookCover;
		private TextView tvTime;
		private TextView tvPlanTime;
		private TextView tvTotalTime;
		private TextView tvEdit;
		private TextView tvDelete;

		/**
		 * Each holder builds its own formatter in initView with the pattern yyyy.MM.dd.
		 */
		private SimpleDateFormat dateFormat;

		public BeginViewHolder(ViewGroup parent, int layoutId, int viewType) {
			super(parent, layoutId, viewType);
		}

		@Override
		protected void initView() {
			tvClassName = get(R.id.tv_class_name);
			tvBookName = get(R.id.tv_book_name);
			ivBookCover = get(R.id.iv_book_cover);
			tvTime = get(R.id.tv_time);
			tvPlanTime = get(R.id.tv_plan_time);
			tvTotalTime = get(R.id.tv_total_time);
			tvEdit = get(R.id.tv_edit_1);
			tvDelete = get(R.id.tv_delete_1);
			dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		}

		@Override
		public void setData(AccompanyReadPlanBean data) {
			tvClassName.setText(data.className);
			tvBookName.setText(data.bookName);
			Glide.with(getContext())
					.load(data.coverUrl)
					.apply(new RequestOptions()
							.error(R.drawable.ic_default_cover))
					.into(ivBookCover);
			// The countdown runs to pushTime, not to beginTime.
			tvTime.setText(getRemainHours(data));
			tvPlanTime.setText(String.format(Locale.getDefault(), "%1$s～%2$s", dateFormat.format(data.beginTime), dateFormat.format(data.endTime)));
			// The day count comes from the sumDays field as stored, not from the plan dates.
			tvTotalTime.setText(String.format(Locale.getDefault(), "共%d天", data.sumDays));
			addClickListener(tvDelete);
			addClickListener(tvEdit);
		}

		/**
		 * Rounds the time left until pushTime up, to days when more than a day remains and to
		 * hours otherwise. For example, 25 hours left is over a day, giving 1 day plus a
		 * remainder, so 2 days; 90 minutes gives 1 hour plus a remainder, so 2 hours. Exactly 24
		 * hours is not greater than a day, so it shows as 24 hours. Zero or less shows 0 hours.
		 */
		private String getRemainHours(AccompanyReadPlanBean item) {
			long endTime = item.pushTime - System.currentTimeMillis();
			if (endTime <= 0) {
				return "0小时";
			}
			// 86,400,000 is computed in int arithmetic and fits before it is widened to long.
			long day = 24 * 60 * 60 * 1000;
			if (endTime > day) {
				return ((int) (endTime / day) + (endTime % day > 0 ? 1 : 0)) + "天";
			}
			long hour = 60 * 60 * 1000;
			return ((int) (endTime / hour) + (endTime % hour > 0 ? 1 : 0)) + "小时";
		}

		/**
		 * Ceiling of the whole days from beginTime to endTime. For example, 36 hours is 1 full day
		 * plus a remainder, so 2.
		 */
		private int getSumDays(AccompanyReadPlanBean item) {
			long day = 24 * 60 * 60 * 1000;
			long daysL = (item.endTime - item.beginTime) / day;
			return (int) ((item.endTime - item.beginTime) % day > 0 ? daysL + 1 : daysL);
		}
	}


	static class ProgressViewHolder extends BaseViewHolder<AccompanyReadPlanBean> {

		private TextView tvClassName;
		private TextView tvBookName;
		private ImageView ivBookCover;
		private LinearLayout llInProgress;
		private TextView tvCurrentCheckPoint;
		private TextView tvProgress;
		private LinearLayout llPause;
		private TextView tvPlanTime;
		private TextView tvRemainTime;
		private TextView tvEdit;
		private View vDeleteTemp;
		private TextView tvDeleteTemp;
		private TextView tvDelete;
		private View vControl;
		private TextView tvControl;
		private TextView tvData;

		private LinearLayout llTime;

		private SimpleDateFormat dateFormat;

		public ProgressViewHolder(ViewGroup parent, int layoutId, int viewType) {
			super(parent, layoutId, viewType);
		}

		@Override
		protected void initView() {
			tvClassName = get(R.id.tv_class_name);
			tvBookName = get(R.id.tv_book_name);
			ivBookCover = get(R.id.iv_book_cover);
			llInProgress = get(R.id.ll_in_progress);
			tvCurrentCheckPoint = get(R.id.tv_current_check_point);
			tvProgress = get(R.id.tv_progress);
			llPause = get(R.id.ll_pause);
			tvPlanTime = get(R.id.tv_plan_time);
			tvRemainTime = get(R.id.tv_remain_time);
			tvEdit = get(R.id.tv_edit_2);
			vDeleteTemp = get(R.id.v_delete_2_temp);
			tvDeleteTemp = get(R.id.tv_delete_2_temp);
			tvDelete = get(R.id.tv_delete_2);
			vControl = get(R.id.v_control_2);
			tvControl = get(R.id.tv_control_2);
			tvData = get(R.id.tv_data_2);
			llTime = get(R.id.ll_time);
			dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		}

		@Override
		public void setData(AccompanyReadPlanBean data) {
			tvClassName.setText(data.className);
			tvBookName.setText(data.bookName);
			Glide.with(getContext())
					.load(data.coverUrl)
					.apply(new RequestOptions()
							.error(R.drawable.ic_default_cover))
					.into(ivBookCover);
			// nowResource and sumResource fill the current and total check point slots, for
			// example 3 of 10.
			tvCurrentCheckPoint.setText(String.format(Locale.getDefault(), "第%1$d关（共%2$d关）", data.nowResource, data.sumResource));
			tvProgress.setText(String.format(Locale.getDefault(), "%1$d/%2$d", data.anwsUserNum, data.classUserNum));

			// stopStatus 1 shows the in-progress block, the pause label and the time row. Any
			// other value shows the paused block and the start label, and hides the time row.
			if (data.stopStatus == 1) {
				llInProgress.setVisibility(View.VISIBLE);
				llPause.setVisibility(View.GONE);
				tvControl.setText("暂停计划");
				llTime.setVisibility(View.VISIBLE);
			} else {
				llInProgress.setVisibility(View.GONE);
				llPause.setVisibility(View.VISIBLE);
				tvControl.setText("开启计划");
				llTime.setVisibility(View.GONE);
			}
			tvPlanTime.setText(String.format(Locale.getDefault(), "%1$s～%2$s", dateFormat.format(data.beginTime), dateFormat.format(data.endTime)));
			tvRemainTime.setText(String.format(Locale.getDefault(), "剩余%d天", data.remainDays));

			// Once nowResource reaches sumResource, edit becomes invisible but keeps its space,
			// and the control button and vControl are removed. Click listeners still go on
			// tvControl, tvData and tvDelete, and tvEdit gets none.
			if (data.nowResource >= data.sumResource) {
				tvEdit.setVisibility(View.INVISIBLE);
				tvControl.setVisibility(View.GONE);
				vControl.setVisibility(View.GONE);
				tvDeleteTemp.setVisibility(View.INVISIBLE);
				vDeleteTemp.setVisibility(View.VISIBLE);
				addClickListener(tvControl);
				addClickListener(tvData);
				addClickListener(tvDelete);
			} else {
				tvEdit.setVisibility(View.VISIBLE);
				tvControl.setVisibility(View.VISIBLE);
				vControl.setVisibility(View.VISIBLE);
				tvDeleteTemp.setVisibility(View.GONE);
				vDeleteTemp.setVisibility(View.GONE);
				addClickListener(tvEdit);
				addClickListener(tvDelete);
				addClickListener(tvControl);
				addClickListener(tvData);
			}
		}
	}

	/**
	 * Completed plans show only the plan dates and two buttons, report and data, with no countdown
	 * or controls.
	 */
	static class CompletedViewHolder extends BaseViewHolder<AccompanyReadPlanBean> {

		private TextView tvClassName;
		private TextView tvBookName;
		private ImageView ivBookCover;
		private TextView tvPlanTime;
		private TextView tvReport;
		private TextView tvData;

		private SimpleDateFormat dateFormat;


		public CompletedViewHolder(ViewGroup parent, int layoutId, int viewType) {
			super(parent, layoutId, viewType);
		}

		@Override
		protected void initView() {
			tvClassName = get(R.id.tv_class_name);
			tvBookName = get(R.id.tv_book_name);
			ivBookCover = get(R.id.iv_book_cover);
			tvPlanTime = get(R.id.tv_plan_time);
			tvReport = get(R.id.tv_report_3);
			tvData = get(R.id.tv_data_3);
			dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
		}

		@Override
		public void setData(AccompanyReadPlanBean data) {
			tvClassName.setText(data.className);
			tvBookName.setText(data.bookName);
			Glide.with(getContext())
					.load(data.coverUrl)
					.apply(new RequestOptions()
							.error(R.drawable.ic_default_cover))
					.into(ivBookCover);
			tvPlanTime.setText(String.format(Locale.getDefault(), "%1$s～%2$s", dateFormat.format(data.beginTime), dateFormat.format(data.endTime)));
			addClickListener(tvReport);
			addClickListener(tvData);
		}
	}

	/**
	 * deleteItem calls empty once its removal leaves the list with no items.
	 */
	public interface Callback {
		void empty();
	}


}
