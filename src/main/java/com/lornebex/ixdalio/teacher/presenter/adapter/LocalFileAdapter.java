/*
 * Lists local book files with a type icon, name, formatted size and a check box, and tracks which
 * files the user has checked. A click on a box calls itemCheckChange, which updates checkedList,
 * sets the bean's selected flag, writes the bean back into mData at its stored index, and tells
 * the listener when the selection goes from empty to non-empty or back. Binding reads the selected
 * flag, so the flag, the bean's slot in mData and its presence in checkedList must stay in step.
 * The listener must be set before any box is clicked.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.LocalFileBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LocalFileAdapter extends AdapterPresenter<LocalFileBean>{
    /**
     * Files currently checked, in the order they were checked; getCheckedList hands out this same
     * list object.
     */
    private List<LocalFileBean> checkedList = new ArrayList<>();
    private OnListItemCheckChangeListener mOnListItemCheckChangeListener;

    public LocalFileAdapter(Context context){
        super(context);

    }

    public void setOnListItemCheckChangeListener(OnListItemCheckChangeListener listItemCheckChangeListener) {
        this.mOnListItemCheckChangeListener = listItemCheckChangeListener;
    }

    public List<LocalFileBean> getCheckedList() {
        return checkedList;
    }

    public void itemCheckChange(boolean isChecked, LocalFileBean fileBean){
        if (isChecked){
            // The size is read before adding, so true is reported only on the step from zero
            // checked files to one.
            if(checkedList.size() == 0){
                mOnListItemCheckChangeListener.onItemCheckChange(true);
            }

            checkedList.add(fileBean);
        }else {
            // Read before removing, so false is reported only when the last checked file is
            // unchecked.
            if(checkedList.size() == 1){
                mOnListItemCheckChangeListener.onItemCheckChange(false);
            }
            checkedList.remove(fileBean);
        }

        // The flag is what setData reads back, so a recycled row shows this state on its next
        // bind.
        fileBean.setSelected(isChecked);
        // The bean's own index, not the row position, picks the slot to overwrite, so getIndex
        // must match the bean's place in mData.
        mData.set(fileBean.getIndex(), fileBean);
        Log.e("test", ""+mData.get(fileBean.getIndex()).toString());
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocalFileViewHolder(parent, R.layout.item_local_file, viewType);

    }

    @Override
    public void doBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(mData.get(position));
    }

    public class LocalFileViewHolder extends BaseViewHolder<LocalFileBean>{
        private ImageView ivCover;
        private TextView tvName, tvSize;
        private CheckBox checkBox;

        public LocalFileViewHolder(ViewGroup container, int layoutId, int viewType) {
            super(container, layoutId, viewType);
        }

        @Override
        protected void initView() {
            ivCover = (ImageView) get(R.id.iv_file_cover);
            tvName = (TextView) get(R.id.tv_file_title);
            tvSize = (TextView) get(R.id.tv_file_size);
            checkBox = (CheckBox) get(R.id.check_box);
        }

        @Override
        public void setData(LocalFileBean data) {
            Log.e("test", "[setData] "+data.toString());
            setCoverByFileSuffix(data.getFileName());
            tvName.setText(data.getFileName());
            // formatFileSize turns the byte count into a short string with a unit such as kB or
            // MB.
            tvSize.setText(Formatter.formatFileSize(mContext, data.getFileSize()));
            // The box is set from the bean, and setChecked does not fire a click listener, so
            // binding alone never changes checkedList.
            checkBox.setChecked(data.isSelected());
            checkBox.setOnClickListener(v -> {
                Log.e("test", "====="+data.isSelected()+","+checkBox.isChecked());
                CheckBox cb = (CheckBox) v;
                // The box has already toggled when the click arrives, so isChecked is the new
                // state passed on to itemCheckChange.
                itemCheckChange(cb.isChecked(), data);

            });
        }


        /**
         * Picks the icon by suffix with a case-sensitive match; a name ending in none of the six
         * suffixes leaves the view's current image unchanged.
         */
        private void setCoverByFileSuffix(String fileName){
            if(fileName.endsWith(".epub")){
                ivCover.setImageResource(R.drawable.ic_epub);
            }
            else if(fileName.endsWith(".fb2")){
                ivCover.setImageResource(R.drawable.ic_fb2);
            }
            else if(fileName.endsWith(".mobi")){
                ivCover.setImageResource(R.drawable.ic_mobi);
            }
            else if(fileName.endsWith(".txt")){
                ivCover.setImageResource(R.drawable.ic_txt);
            }
            else if(fileName.endsWith(".doc")){
                ivCover.setImageResource(R.drawable.ic_doc);
            }
            else if(fileName.endsWith(".rtf")){
                ivCover.setImageResource(R.drawable.ic_rtf);
            }
        }
    }

    /**
     * Called when the selection switches between having checked files and having none.
     */
    public interface OnListItemCheckChangeListener{
        void onItemCheckChange(boolean hasCheckBox);//true:有选中
    }
}
