/*
 * Shows teaching classes as a multi-select checkbox list. The selection lives in mSelectedMap,
 * keyed by class id. Each tick or untick updates the map, sends the selected beans to the callback
 * and saves the id list through SaveTaskInfoUtil. setSelectedList seeds the map from an id string
 * using blank beans, and a bound row swaps in its real bean for its id when that id is selected.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.app.base.util.text.TStringUtil;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.util.task.SaveTaskInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class AccompanyReadClassAdapter extends AdapterPresenter<TeachClassBean> {

	private OnItemCheckedCallback mOnItemCheckedCallback;

	public interface OnItemCheckedCallback {
		void onItemChecked(List<TeachClassBean> items);
	}

	/**
	 * Keys are class ids and values are the class beans; a blank TeachClassBean stands in until
	 * the row with that id is bound. Keys are unique, so a repeated id keeps one entry.
	 */
	private ArrayMap<String,TeachClassBean> mSelectedMap = new ArrayMap<>();

	public AccompanyReadClassAdapter(Context context) {
		super(context);
	}

	public void setOnItemCheckedCallback(OnItemCheckedCallback callback) {
		mOnItemCheckedCallback = callback;
	}

	/**
	 * The callback gets a new list of the map's values, so changes to that list do not reach
	 * mSelectedMap. Ids seeded by setSelectedList but never bound still arrive as blank beans.
	 */
	private void itemCheckedCallback() {
		if (mOnItemCheckedCallback != null) {
			mOnItemCheckedCallback.onItemChecked(new ArrayList<>(mSelectedMap.values()));
		}
	}

	/**
	 * Returns the ids in a new list, so callers cannot change the selection through it.
	 */
	public List<String> getSelectedList(){
		return new ArrayList<>(mSelectedMap.keySet());
	}

	/**
	 * The old selection is cleared first, so the given id string replaces it completely. Rows are
	 * redrawn only when there is data for them to show.
	 */
	public void setSelectedList(String unIdStr){
		mSelectedMap.clear();
		for (String id : TStringUtil.unFormatStr(unIdStr)){
			mSelectedMap.put(id,new TeachClassBean());
		}
		if (mData != null && mData.size() > 0) notifyDataSetChanged();
	}

	@Override
	public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
		return new TaskClassViewHolder(parent, R.layout.item_task_class, viewType);
	}

	@Override
	public void doBindViewHolder(BaseViewHolder baseViewHolder, int position) {
		// No type check is made because doCreateViewHolder only ever creates TaskClassViewHolder.
		baseViewHolder.setData(mData.get(position));
	}

	class TaskClassViewHolder extends BaseViewHolder<TeachClassBean> {

		private CheckBox checkBox;

		public TaskClassViewHolder(ViewGroup parent, int layoutId, int viewType) {
			super(parent, layoutId, viewType);
		}

		@Override
		protected void initView() {
			checkBox = get(R.id.cb_item_task_class);
		}

		@Override
		public void setData(TeachClassBean data) {
			checkBox.setText(data.className);
			// The checked state is read from the map on each bind, so a recycled checkbox never
			// keeps the tick of the row it showed before.
			checkBox.setChecked(mSelectedMap.containsKey(data.id));
			// A bound row replaces the placeholder for the same id only if that id is selected.
			if (mSelectedMap.containsKey(data.id)) mSelectedMap.put(data.id, data);
			// The listener is replaced on every bind, so it acts on the bean now bound. A CheckBox
			// toggles itself before onClick runs, so isChecked already holds the new state.
			checkBox.setOnClickListener(v -> {
				if (((CheckBox) v).isChecked())  mSelectedMap.put(data.id, data);
				else  mSelectedMap.remove(data.id);
				itemCheckedCallback();
				SaveTaskInfoUtil.instance().setTaskClass(TStringUtil.formatStr(new ArrayList<>(mSelectedMap.keySet())));
			});
		}
	}
}
