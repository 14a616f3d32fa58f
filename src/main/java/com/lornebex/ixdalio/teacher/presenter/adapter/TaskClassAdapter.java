/*
 * Shows teacher classes as checkboxes and keeps the selected class ids in mSelectedList, which all
 * rows share. The selection can be seeded from a string with setSelectedList, grows as rows whose
 * bean is marked checked are bound, and changes when the user taps a box. Each accepted tap
 * updates the bean's isChecked and stores the whole list through SaveTaskInfoUtil.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.app.base.util.text.TStringUtil;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.util.task.SaveTaskInfoUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskClassAdapter extends AdapterPresenter<TeachClassBean> {

    /**
     * getSelectedList returns this list itself, not a copy, so callers see later changes and can
     * modify it.
     */
    private List<String> mSelectedList = new ArrayList<>();

    public TaskClassAdapter(Context context) {
        super(context);
    }

    public List<String> getSelectedList() {
        return mSelectedList;
    }

    public void setSelectedList(String selectedList) {
        // Replaces the selection with the ids parsed by TStringUtil.unFormatStr, and refreshes
        // rows only when there is data to show.
        mSelectedList.clear();
        mSelectedList.addAll(TStringUtil.unFormatStr(selectedList));
        if (mData != null && mData.size() > 0) {
            notifyDataSetChanged();
        }
    }

    public void addToSelectedList(String id) {
        if (mSelectedList != null && !mSelectedList.contains(id)) {
            mSelectedList.add(id);
        }
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskClassViewHolder(parent, R.layout.item_task_class, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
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
        public void setData(TeachClassBean bean) {
            checkBox.setText(bean.className);
            // A bound row adds its id to the selection only when bean.isChecked is true,
            // and the box shows whether its id is currently selected.
            if (bean.isChecked) {
                addToSelectedList(bean.id);
            }
            checkBox.setChecked(mSelectedList.contains(bean.id));
            // setOnClickListener replaces the listener from any earlier bind, so a reused row
            // responds only for its current bean.
            checkBox.setOnClickListener(view -> {
                // the last remaining selected class cannot be unchecked
                if (1 == mSelectedList.size() && mSelectedList.get(0).equals(bean.id)) {
                    ((CheckBox) view).setChecked(true);
                    // The box has already toggled off before this listener runs, so the line above
                    // restores it; the toast says at least one class must be chosen.
                    UICToast.instance().showNormalToast("最少选择一个班级");
                } else {
                    // isChecked() here is the new state after the toggle: checked adds the id, and
                    // unchecked removes it by value, since remove takes a String.
                    if (((CheckBox) view).isChecked()) {
                        addToSelectedList(bean.id);
                    } else {
                        mSelectedList.remove(bean.id);
                    }
                    bean.isChecked = ((CheckBox) view).isChecked();
                    // The full list is saved after every accepted change; for example, ticking a
                    // second class saves both ids as formatted by TStringUtil.formatStr.
                    SaveTaskInfoUtil.instance().setTaskClass(TStringUtil.formatStr(mSelectedList));
                }
            });
        }
    }
}
