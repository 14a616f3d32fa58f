/*
 * Shows the classes of an edited task as plain text rows and collects the class id of each bound
 * row into mSelectedList. Ids are added only in setData and nothing here removes them, so
 * getSelectedList returns the ids of the rows bound so far, as the same list object rather than a
 * copy.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class TaskEditedClassAdapter extends AdapterPresenter<TeachClassBean> {

    /**
     * Filled as a side effect of binding rows, not by user taps; this adapter offers no way to set
     * or clear it.
     */
    private List<String> mSelectedList = new ArrayList<>();

    public TaskEditedClassAdapter(Context context) {
        super(context);
    }

    public List<String> getSelectedList() {
        return mSelectedList;
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskClassViewHolder(parent, R.layout.item_task_edited_class, viewType);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    class TaskClassViewHolder extends BaseViewHolder<TeachClassBean> {

        private TextView tvClass;

        public TaskClassViewHolder(ViewGroup parent, int layoutId, int viewType) {
            super(parent, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvClass = get(R.id.tv_item_task_class);
        }

        @Override
        public void setData(TeachClassBean bean) {
            tvClass.setText(bean.className);
            // A row may be bound again, for example after scrolling back, so its id is added once.
            if (!mSelectedList.contains(bean.id)) {
                mSelectedList.add(bean.id);
            }
        }
    }
}
