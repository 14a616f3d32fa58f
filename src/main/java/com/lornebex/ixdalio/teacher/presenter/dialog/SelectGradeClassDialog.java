/*
 * Shows a bottom sheet for picking one grade (twelve entries) or one class (one hundred entries),
 * with labels built from Chinese numerals by recurToGetChineseNumberChar. Callers set the type and
 * the preselected name before createDialog, which reads both to fill the list, check the matching
 * row and scroll to it. Row taps go through GradeClassAdapter.checkItem, which keeps a single
 * selected index. The confirm button reads that index back and passes the type and chosen label to
 * SelectCallback. The adapter swaps in a rebuilt backing list on each selection change and redraws
 * only the touched row.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.BaseDialog;
import com.lornebex.ixdalio.teacher.widget.slidebar.RVScrollToPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * 年级班级选择
 */
public class SelectGradeClassDialog extends BaseDialog {

    public static final String TYPE_GRADE = "GRADE";
    public static final String TYPE_CLASS = "CLASS";

    /**
     * Read when the list is filled and again on confirm; any value other than TYPE_GRADE, null
     * included, gives the class list and class prompts.
     */
    private String mType;
    private SelectCallback mSelectCallback;
    /**
     * Label to preselect; it must be set before createDialog, because it is matched only once,
     * while the list is filled.
     */
    private String mName;

    private RVScrollToPosition mRVScrollToPosition;
    private GradeClassAdapter mGradeClassAdapter;

    public void setType(String type) {
        mType = type;
    }

    public void setSelectCallback(SelectCallback selectCallback) {
        mSelectCallback = selectCallback;
    }

    public void setSelectedItem(String name) {
        mName = name;
    }

    @Override
    public Dialog createDialog() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_select_grade_class, null);

        TextView title = (TextView) view.findViewById(R.id.tv_dialog_title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        TextView sure = (TextView) view.findViewById(R.id.tv_sure);
        TextView cancel = (TextView) view.findViewById(R.id.tv_cancel);

        mGradeClassAdapter = new GradeClassAdapter(getActivity());
        recyclerView.setAdapter(mGradeClassAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mGradeClassAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                // Moves the single selection to the tapped row; the adapter clears the previously
                // checked row first.
                mGradeClassAdapter.checkItem(position);
            }
        });
        // set data
        if (TYPE_GRADE.equals(mType)) {
            title.setText("选择年级");
            mGradeClassAdapter.setData(getGradeList());
            // Matching is by exact label, so an empty name or one not in the list leaves nothing
            // checked, and confirm then asks for a choice.
            mGradeClassAdapter.checkItemByName(mName);
        }else {
            title.setText("选择班级");
            mGradeClassAdapter.setData(getClassList());
            mGradeClassAdapter.checkItemByName(mName);
        }
        mRVScrollToPosition = new RVScrollToPosition(recyclerView);
        // Index -1 means no match and 0 is the first row, so scrolling is requested only for later
        // rows.
        if (mGradeClassAdapter.getSelectPosition() > 0) {
            mRVScrollToPosition.scrollToPosition(mGradeClassAdapter.getSelectPosition());
        }
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GradeClassBean bean = mGradeClassAdapter.getCheckedItemData();
                // With no row checked, a prompt that matches the type is shown and the dialog
                // stays open.
                if (bean == null) {
                    if (TYPE_GRADE.equals(mType)) {
                        UICToast.instance().showNormalToast("请先选择年级！");
                    }else {
                        UICToast.instance().showNormalToast("请先选择班级！");
                    }
                    return;
                }
                // The dialog is dismissed here only when a callback is set, and only after the
                // callback has run.
                if (mSelectCallback != null) {
                    mSelectCallback.callback(mType, bean.name);
                    dismiss();
                }

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // getBaseDialog has already shown the dialog, so the size and gravity set next apply to a
        // visible window.
        Dialog dialog = getBaseDialog(view);
        setWindowWidth(dialog);
        return dialog;
    }

    @Override
    public int getWindowWidth() {
        return WindowManager.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getWindowHeight() {
        // Half the screen height; for example, a 1920 px tall display gives 960 px.
        return displayMetrics.heightPixels / 2;
    }

    @Override
    public void setWindowWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = getWindowWidth();
        lp.height = getWindowHeight();
        // Besides the width, this also sets the height and pins the window to the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public Dialog getBaseDialog(View view) {
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_FromBottom);
        dialog.setContentView(view);
        // Neither the back key nor an outside tap closes it, so the user closes it through the
        // cancel and confirm buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public List<GradeClassBean> getGradeList() {
        List<GradeClassBean> beans = new ArrayList<>();
        // Twelve entries, from 一年级 up to 十二年级.
        for (int i = 1; i <= 12; i ++) {
            GradeClassBean bean = new GradeClassBean();
            bean.name = recurToGetChineseNumberChar(i) + "年级";
            beans.add(bean);
        }
        return beans;
    }

    public List<GradeClassBean> getClassList() {
        List<GradeClassBean> beans = new ArrayList<>();
        // One hundred entries; 100 is the largest input recurToGetChineseNumberChar accepts, and
        // it gives 一百班.
        for (int i = 1; i <= 100; i ++) {
            GradeClassBean bean = new GradeClassBean();
            bean.name = recurToGetChineseNumberChar(i) + "班";
            Log.e("test", bean.name + "");
            beans.add(bean);
        }
        return beans;
    }

    /**
     * 递归获取数字相对应的汉字
     *
     * @param number 数字
     * @return 对应的汉字
     */
    public String recurToGetChineseNumberChar(int number) throws IndexOutOfBoundsException {

        // Inputs above 100 throw here. A negative input reaches chinese[number] and throws
        // ArrayIndexOutOfBoundsException, which is itself an IndexOutOfBoundsException.
        if (number > 100) {
            throw new IndexOutOfBoundsException("数量不能多于100个");
        }

        String[] chinese = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

        // Zero yields an empty string so that round tens end without a unit digit: 20 gives 二 + 十
        // + "" = 二十.
        if (number == 0) {
            return "";
        } else if (number <= 10) {
            return chinese[number];
        } else if (number < 20) {
            // 11 to 19 become 十 plus the unit digit; for example, 15 gives 十五.
            return recurToGetChineseNumberChar(10) + recurToGetChineseNumberChar(number % 10);
        } else if (number < 100) {
            // 21 to 99 become the tens digit, then 十, then the units; for example, 47 gives 四十七.
            return recurToGetChineseNumberChar(number / 10) + recurToGetChineseNumberChar(10) + recurToGetChineseNumberChar(number % 10);
        } else {
            // Given the guard above, only 100 reaches this branch.
            return "一百";
        }
    }


    /**
     * Receives the dialog's type constant and the label of the checked row.
     */
    public interface SelectCallback {
        void callback(String type, String name);
    }

    public static class GradeClassBean {
        public String name;
        /**
         * Drives the bold, theme-colored look in ViewHolder.setData; checkItem clears the old
         * bean's flag before setting the new one.
         */
        public boolean selected = false;
    }

    public static class GradeClassAdapter extends AdapterPresenter<GradeClassBean> {

        /**
         * Index of the checked row in mData, or -1 when no row is checked.
         */
        private int selectPosition = -1;

        public GradeClassAdapter(Context context) {
            super(context);
        }

        @Override
        public void setData(List<GradeClassBean> datas) {
            super.setData(datas);
            // A new list starts with nothing checked; the beans built by getGradeList and
            // getClassList also start unselected.
            selectPosition = -1;
        }

        /**
         * 根据 name 选中 item
         */
        public void checkItemByName(String name) {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            int size = getItemCount();
            int selectedPos = -1;
            for (int i = 0; i < size; i++) {
                // If labels repeat, the first exact match wins.
                if (name.equals(getItem(i).name)) {
                    selectedPos = i;
                    break;
                }
            }
            if (selectedPos != -1) {
                checkItem(selectedPos);
            }
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        public GradeClassBean getCheckedItemData() {
            // A null result is what tells the confirm button that no row is checked yet.
            if (selectPosition == -1) {
                return null;
            }

            return mData.get(selectPosition);
        }

        public void checkItem(int position) {
            if (mData == null) return;
            // first init, there is no select
            if (selectPosition == -1) {
                GradeClassBean bean = mData.get(position);
                bean.selected = true;
                notifyCertainItem(position, bean);
                selectPosition = position;
            } else if (selectPosition >= 0 && selectPosition < mData.size()) {
                //cancel the old selected state
                GradeClassBean bean = mData.get(selectPosition);
                bean.selected = false;
                notifyCertainItem(selectPosition, bean);
                // set the new selected state
                bean = mData.get(position);
                bean.selected = true;
                notifyCertainItem(position, bean);
                selectPosition = position;
            }
        }

        /**
         * Copies mData into a new list with certainItem at position, assigns that list to mData
         * and redraws only that row. For example, with size 3 and position 0 the result is
         * [certainItem, mData[1], mData[2]]; the last branch covers rows strictly between the
         * first and the last.
         */
        private void notifyCertainItem(int position, GradeClassBean certainItem) {
            List<GradeClassBean> newList = new ArrayList<>();
            if (position == 0) {
                newList.add(certainItem);
                newList.addAll(mData.subList(1, mData.size()));
            } else if (position == mData.size() - 1) {
                newList.addAll(mData.subList(0, position));
                newList.add(certainItem);
            } else {
                newList.addAll(mData.subList(0, position));
                newList.add(certainItem);
                newList.addAll(mData.subList(position + 1, mData.size()));
            }
            mData = newList;
            notifyItemChanged(position);
        }

        @Override
        public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent, R.layout.item_select_grade_class, viewType);
        }

        @Override
        public void doBindViewHolder(BaseViewHolder holder, int position) {
            holder.setData(mData.get(position));
        }

        class ViewHolder extends BaseViewHolder<GradeClassBean> {
            private TextView tvName;

            public ViewHolder(ViewGroup parent, int itemLayout, int viewType) {
                super(parent, itemLayout, viewType);
            }

            @Override
            protected void initView() {
                tvName = (TextView) get(R.id.tv_name);
            }

            @Override
            public void setData(GradeClassBean data) {
                // Color and typeface are set in both branches because holders are reused for other
                // rows.
                tvName.setText(data.name);
                if (data.selected) {
                    tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

}
