/*
 * Drives the school-picking screen: a single-line name field, a region label and a list of schools
 * in which one row at a time can be checked. initView wires the list, the input filters and a
 * touch guard that blocks editing until a region is shown, and it starts with the list area
 * hidden. Callers pass results to setData, which ends the refresh layout's loading states and uses
 * showSchoolList to choose the data, empty or hidden state. Tapping a row marks it in
 * SchoolAdapter and copies its name into the field. getSelectedSchool and getSearchNameCondition
 * then tell the caller whether a listed school or free text was chosen.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.content.Context;
import android.graphics.Typeface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.widget.UICToast;
import com.app.base.widget.stateview.StateView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.SchoolBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.util.view.HideSoftKeyListener;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.StatusBarTool;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class SelectSchoolView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleView;
    @BindView(R.id.ll_select_school_content)
    LinearLayout llSelectSchoolContent;
    @BindView(R.id.tv_selected_school_name)
    EditText etSelectedSchoolName;
    @BindView(R.id.tv_selected_place_name)
    TextView tvSelectedPlaceName;
    @BindView(R.id.state_view)
    StateView stateView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private SchoolAdapter mSchoolAdapter;

    /**
     * Flag that callers read and write through controlInputContent(). setSelectedSchoolName sets
     * it to false before it writes a listed school's name into the field.
     */
    private boolean controlInputContent;

    @Override
    protected void initView() {
        StatusBarTool.instance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        StatusBarTool.instance().setStatusBarMode(mActivity, true);
        // Both filters run on every edit, in array order: EmojiFilter first, then
        // MaxTextLengthFilter with a 50-character cap and a message saying that school names allow
        // at most 50 characters.
        etSelectedSchoolName.setFilters(new InputFilter[]{
                new EmojiFilter(),
                new MaxTextLengthFilter(50, "学校名最多支持50个字")
        });
        etSelectedSchoolName.setSingleLine();

        mSchoolAdapter = new SchoolAdapter(mActivity);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mSchoolAdapter);
        // The tapped row is passed to checkItem first, so getSelectPosition already refers to that
        // row when its name is copied into the field.
        mSchoolAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                mSchoolAdapter.checkItem(position);
                setSelectedSchoolName(mSchoolAdapter.getItem(mSchoolAdapter.getSelectPosition()).name);
            }
        });

        // Pull-to-refresh is turned off. showSchoolList(2) keeps the whole list area hidden until
        // setData delivers results.
        refreshLayout.setEnableRefresh(false);
        showSchoolList(2);
        etSelectedSchoolName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The check runs only on ACTION_DOWN. If the region label is blank, returning true
                // consumes the touch, so the field gets no focus and no cursor, and a toast asks
                // the user to choose a region first. Otherwise the text is right-aligned and false
                // lets the EditText handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (TextUtils.isEmpty(tvSelectedPlaceName.getText().toString().trim())) {
                        UICToast.instance().showNormalToast("请先选择所在地区！");
                        return true;
                    }
                    etSelectedSchoolName.setGravity(Gravity.RIGHT);
                }
                return false;
            }
        });
        stateView.setTips("搜索不到目标学校。");

        etSelectedSchoolName.setOnFocusChangeListener(new HideSoftKeyListener());
    }

    public void clearFocus() {
        this.etSelectedSchoolName.clearFocus();
    }

    public boolean controlInputContent() {
        return controlInputContent;
    }

    public void setControlInputContent(boolean controlInputContent) {
        this.controlInputContent = controlInputContent;
    }

    @Override
    protected int getRootViewId() {
        return R.layout.activity_select_school;
    }

    /**
     * With "REGISTER", the title bar has no left icon and its right text reads "next". Any other
     * value, including null, adds the "return" back icon and the right text reads "confirm".
     */
    public void setTitle(String selectIdentity) {
        if ("REGISTER".equals(selectIdentity)) {
            new TitleCommonView.Builder(titleView)
                    .setTitle("选择学校")
                    .setTextRight("下一步")
                    .draw();
        } else {
            new TitleCommonView.Builder(titleView)
                    .setTitle("选择学校")
                    .setImgLeftResId(TitleImg.getImageResId("return"))
                    .setTextRight("确定")
                    .draw();
        }
    }

    public StateView getStateView() {
        return stateView;
    }

    public SmartRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    public EditText getSelectedSchoolNameEditText() {
        return etSelectedSchoolName;
    }

    /**
     * Returns null while no row is checked, that is, while selectPosition is -1.
     */
    public SchoolBean getSelectedSchool() {
        SchoolBean selectedSchool = null;
        if (mSchoolAdapter.getSelectPosition() != -1) {
            selectedSchool = mSchoolAdapter.getItem(mSchoolAdapter.getSelectPosition());
        }
        return selectedSchool;
    }

    public String getSelectedName() {
        return etSelectedSchoolName.getText().toString().trim();
    }

    /**
     * Returns the trimmed text the user typed only while no row is checked. Once a row is selected
     * the result is an empty string, because the field then holds that row's name.
     */
    public String getSearchNameCondition() {
        String searchNameCondition = "";
        if (getSchoolAdapter().getSelectPosition() == -1) {
            searchNameCondition = getSelectedName();
        }
        return searchNameCondition;
    }

    /**
     * A null name is ignored. The flag is cleared before setText, so any code that reacts to this
     * text change and reads controlInputContent() sees false. Clearing focus afterwards ends
     * editing.
     */
    public void setSelectedSchoolName(String schoolName) {
        if (schoolName == null) return;
        setControlInputContent(false);
        etSelectedSchoolName.setText(schoolName);
        etSelectedSchoolName.clearFocus();
    }

    /**
     * Null is ignored, but an empty string is accepted and makes the touch guard in initView block
     * the name field again.
     */
    public void setSelectedPlaceName(String selectedPlaceName) {
        if (selectedPlaceName == null) return;
        this.tvSelectedPlaceName.setText(selectedPlaceName);
    }

    /**
     * @param stateType 数据状态。 0：显示所有。1：显示空。2显示全不显示。
     */
    public void showSchoolList(int stateType) {
        // For 0, the list area is shown with the data layout. For 1, the list area is shown with
        // the empty layout ("no matching school"). Any other value, such as the 2 used in
        // initView, hides the area entirely.
        if (stateType == 0) {
            llSelectSchoolContent.setVisibility(View.VISIBLE);
            stateView.showDataLayout();

        } else if (stateType == 1) {
            llSelectSchoolContent.setVisibility(View.VISIBLE);
            stateView.showEmptyLayout();

        } else {
            llSelectSchoolContent.setVisibility(View.GONE);
        }
    }

    /**
     * The list must not be null. refreshNotFull = true ends load-more normally, and false marks
     * that there is no more data, so further load-more stops.
     */
    public void setData(boolean refreshNotFull, List<SchoolBean> list) {
        refreshLayout.finishRefresh();
        if (refreshNotFull) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // An empty result only switches to the empty layout and leaves the adapter's previous
        // items in place, hidden behind it.
        if (list.isEmpty()) {
            showSchoolList(1);
        } else {
            showSchoolList(0);
            mSchoolAdapter.setData(list);
        }
    }

    public SchoolAdapter getSchoolAdapter() {
        return mSchoolAdapter;
    }

    /**
     * Keeps a single selection by storing the checked index in selectPosition and a selected flag
     * on each SchoolBean. Bound rows are styled from that flag.
     */
    public static class SchoolAdapter extends AdapterPresenter<SchoolBean> {

        class ViewHolder extends BaseViewHolder<SchoolBean> {

            TextView tvName;
            ImageView ivCheckMark;

            public ViewHolder(ViewGroup viewGroup, int layoutId, int viewType) {
                super(viewGroup, layoutId, viewType);
            }

            @Override
            protected void initView() {
                tvName = get(R.id.tv_school_name);
                ivCheckMark = get(R.id.school_check_mark);
            }

            @Override
            public void setData(SchoolBean data) {
                tvName.setText(data.name);

                // A selected row shows the check mark and a bold name in the theme colour. Other
                // rows use dark gray, normal weight and an INVISIBLE mark, which still takes up
                // layout space, so the names keep the same position.
                if (data.selected) {
                    ivCheckMark.setVisibility(View.VISIBLE);
                    tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorThemeTxt));
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    ivCheckMark.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    tvName.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }

        /**
         * -1 means no row is checked. Any other value is an index into mData.
         */
        private int selectPosition = -1;

        public SchoolAdapter(Context context) {
            super(context);
        }

        /**
         * After a data refresh the old index no longer matches the items, so the selection is
         * cleared.
         */
        @Override
        public void refreshData() {
            super.refreshData();
            this.selectPosition = -1;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        /**
         * Nothing happens while mData is null. With no prior selection, only the tapped item is
         * flagged. Otherwise the old item is unflagged first, then the new one is flagged. For
         * example, with selectPosition 2 and a tap on 0, item 2 becomes false, item 0 becomes true
         * and selectPosition becomes 0. notifyDataSetChanged then rebinds every row.
         */
        public void checkItem(int position) {
            if (mData == null) return;
            if (selectPosition == -1) {
                SchoolBean selectedItem = mData.get(position);
                selectedItem.selected = true;
                notifyCertainItem(position, selectedItem);
                selectPosition = position;
                notifyDataSetChanged();
            } else if (selectPosition < 0 || selectPosition >= mData.size()) {
                return;
            } else {
                // Tapping the row that is already checked clears its flag and sets it again, so
                // that row stays checked.
                SchoolBean preSelectedItem = mData.get(selectPosition);
                preSelectedItem.selected = false;
                notifyCertainItem(selectPosition, preSelectedItem);

                SchoolBean selectedItem = mData.get(position);
                selectedItem.selected = true;
                notifyCertainItem(position, selectedItem);

                selectPosition = position;
                notifyDataSetChanged();
            }
        }

        /**
         * Builds a new list of the same length with bean at position and every other element
         * copied from mData. For example, with 4 items and position 2, it takes subList(0,2), then
         * bean, then subList(3,4), 4 items in total. For a single-item list, the position-0 branch
         * yields just [bean].
         */
        private void notifyCertainItem(int position, SchoolBean bean) {
            List<SchoolBean> newList = new ArrayList<>();
            if (position == 0) {
                newList.add(bean);
                newList.addAll(mData.subList(1, mData.size()));
            } else if (position == mData.size() - 1) {
                newList.addAll(mData.subList(0, position));
                newList.add(bean);
            } else {
                newList.addAll(mData.subList(0, position));
                newList.add(bean);
                newList.addAll(mData.subList(position + 1, mData.size()));
            }
            Log.e("test", "[notifyCertainItem] " + mData.size() + ", " + newList.size());
            // The adapter's list reference is replaced. The elements are the same objects as
            // before, so flags already set on them remain.
            this.mData = newList;
        }

        @Override
        public BaseViewHolder doCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ViewHolder(viewGroup, R.layout.item_school_select_lv, viewType);
        }

        @Override
        public void doBindViewHolder(BaseViewHolder viewHolder, int position) {
            viewHolder.setData(mData.get(position));
        }

    }

}
