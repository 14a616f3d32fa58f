/*
 * Runs a bottom dialog where the user picks a place in three levels: province, city, then county.
 * Each level's list is requested from the model with a parent id and a level number. The answer
 * comes back through notifyData, which fills the list adapter and the letter index bar. Tapping a
 * row stores the pick, raises mPlaceType and requests the next level. Tapping a tab steps back to
 * that level and clears the deeper picks. On dismiss, the callback fires only if all three picks
 * exist. mPlaceType is the level last requested and mShownType is the level last loaded, and row
 * taps are ignored while the two differ.
 */
package com.lornebex.ixdalio.teacher.widget.slidebar;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.base.tool.UICDisplayTool;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.PlaceModel;
import com.lornebex.ixdalio.teacher.net.response.PlaceResponse;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.DialogController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选择地域的弹窗
 **/
public class PlaceDialog extends DialogController<PlaceModel> implements View.OnClickListener {
    /**
     * Placeholder text shown on a tab that has no pick yet.
     */
    private static final String DEFAULT_PLACE="请选择";
    private ImageView ivClose;
    private LinearLayout llProvince;
    private TextView tvProvince;
    private View lineProvince;
    private PlaceBean mCurProvince;//当前省

    private LinearLayout llCity;
    private TextView tvCity;
    private View lineCity;
    private PlaceBean mCurCity;//当前市

    private LinearLayout llTown;
    private TextView tvTown;
    private View lineTown;
    private PlaceBean mCurTown;//当前县

    private RecyclerView mRecyclerView;
    private BarIndexView mBarIndexView;
    private PlaceAdapter mPlaceAdapter;
    private RVScrollToPosition mRVScrollToPosition;

    private CallBack mCallBack;//回调

    /**
     * Level of the most recent request: 1, 2 or 3. It stays -1 until createDialog issues the first
     * request.
     */
    private int mPlaceType = -1;

    /**
     * Level of the list currently shown in the adapter. -1 until the first list arrives.
     */
    private int mShownType = -1;

    /**
     * The callback is read only when the dialog is dismissed, so it must be set before then to
     * receive the result.
     */
    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public Class<PlaceModel> getRootModelClass() {
        return PlaceModel.class;
    }

    @Override
    public Dialog createDialog() {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.window_place_select, null);
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_FromBottom);
        dialog.setContentView(root);
        mContentView = root;
        // Back presses and outside touches do not close the dialog. In this class, it closes from
        // the close icon or from picking a county.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        llProvince = bindView(R.id.ll_tab_province);
        ivClose = bindView(R.id.iv_close);
        tvProvince = bindView(R.id.tv_province);
        lineProvince = bindView(R.id.line_province);

        llCity = bindView(R.id.ll_tab_city);
        tvCity = bindView(R.id.tv_city);
        lineCity = bindView(R.id.line_city);

        llTown = bindView(R.id.ll_tab_town);
        tvTown = bindView(R.id.tv_town);
        lineTown = bindView(R.id.line_town);

        mRecyclerView = bindView(R.id.recycler_view);
        mPlaceAdapter = new PlaceAdapter(getActivity());
        mBarIndexView = bindView(R.id.bar_index_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPlaceAdapter);
        mRVScrollToPosition = new RVScrollToPosition(mRecyclerView);

        // Starting state: only the province tab is shown, and it is underlined.
        llProvince.setVisibility(View.VISIBLE);
        llCity.setVisibility(View.GONE);
        llTown.setVisibility(View.GONE);
        lineProvince.setVisibility(View.VISIBLE);
        lineCity.setVisibility(View.INVISIBLE);
        lineTown.setVisibility(View.INVISIBLE);
        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvTown.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        mPlaceAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                // Taps on a list of another level than the one requested are ignored until it loads.
                if (mShownType != mPlaceType) {
                    return;
                }
                PlaceBean placeBean = mPlaceAdapter.getItem(position);
                // The level of the list being tapped decides the action. Levels 1 and 2 store the
                // pick and request the next level. Level 3 stores the county and closes the
                // dialog.
                switch (mPlaceType) {
                    case 1://要获取第二级地区
                        mPlaceType = 2;
                        // The next level is requested first. The adapter keeps showing the
                        // province list until notifyData delivers the cities, and the mShownType
                        // check blocks taps on it meanwhile.
                        getModelRef().getPlaceListById(placeBean.id, mPlaceType);
                        tvProvince.setText(placeBean.name);
                        mCurProvince = placeBean;
                        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));

                        // Deeper tabs go back to the placeholder, because a new province
                        // invalidates any earlier city or county text.
                        tvCity.setText(DEFAULT_PLACE);
                        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        llCity.setVisibility(View.VISIBLE);

                        tvTown.setText(DEFAULT_PLACE);

                        lineProvince.setVisibility(View.INVISIBLE);
                        lineCity.setVisibility(View.VISIBLE);
                        lineTown.setVisibility(View.INVISIBLE);
                        break;

                    case 2://要获取第三级地区
                        mPlaceType = 3;
                        if (placeBean != null) {
                            getModelRef().getPlaceListById(placeBean.id, mPlaceType);
                        }
                        tvCity.setText(placeBean.name);
                        mCurCity = placeBean;
                        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));

                        tvTown.setText(DEFAULT_PLACE);
                        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        llTown.setVisibility(View.VISIBLE);

                        lineProvince.setVisibility(View.INVISIBLE);
                        lineCity.setVisibility(View.INVISIBLE);
                        lineTown.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tvTown.setText(placeBean.name);
                        mCurTown = placeBean;
                        // Marks the tapped row. Then dismiss() leads to onDismiss, which sends the
                        // completed pick through setPlaceCallback.
                        mPlaceAdapter.checkItem(position);
                        dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

        // The first request asks for level 1 with the parent id "1".
        mPlaceType = 1;
        getModelRef().getPlaceListById("1", mPlaceType);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This runs on every dismissal, including the close icon. setPlaceCallback itself decides
        // whether there is a full pick to report.
        setPlaceCallback();
    }

    public void setPlaceCallback() {
        // Returns without a callback when any level is missing. For example, closing after picking
        // only a province reports nothing.
        if(mCurTown==null){
            return;
        }
        if(mCurCity==null){
            return;
        }
        if(mCurProvince==null){
            return;
        }
        //选中省/市/县之后的回调
        if (mCallBack != null) {
            String result = "";
            // When the province name contains one of these four names, the result joins the
            // province and county names and leaves out the city. Otherwise all three names are
            // joined with no separator. Both branches pass all three beans.
            if (mCurProvince.name.contains("北京") || mCurProvince.name.contains("天津") || mCurProvince.name.contains("上海") || mCurProvince.name.contains("重庆")) {
                result = mCurProvince.name + "" + mCurTown.name;
                mCallBack.setPlace(mCurProvince, mCurCity, mCurTown, result);
            } else {
                result = mCurProvince.name + "" + mCurCity.name + "" + mCurTown.name;
                mCallBack.setPlace(mCurProvince, mCurCity, mCurTown, result);
            }
        }
    }

    public PlaceBean getCurProvince() {
        return mCurProvince;
    }

    public PlaceBean getCurCity() {
        return mCurCity;
    }

    public PlaceBean getCurTown() {
        return mCurTown;
    }

    @Override
    public void setWindowWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Full screen width, screen height minus 150 dp, anchored to the bottom edge.
        layoutParams.width = displayMetrics.widthPixels;
        layoutParams.height = displayMetrics.heightPixels - UICDisplayTool.dp2Px(150.0F);
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @Override
    public <T> void notifyData(T data) {
        super.notifyData(data);
        // Only a PlaceResponse changes the list. Any other data goes no further than the super
        // call.
        if (data instanceof PlaceResponse) {
            mPlaceAdapter.refreshData();
            PlaceResponse placeResponse = (PlaceResponse) data;
            mPlaceAdapter.setData(placeResponse.data.list);
            // Setting mShownType after the new list is in place re-enables row taps for the level
            // just loaded.
            mShownType = mPlaceType;
            // The index letters come from the response. The listener looks up the first row for a
            // letter, and when that letter has no row, the -1 ends up scrolling to the top.
            mBarIndexView.setWords(placeResponse.chars);
            mBarIndexView.setOnIndexChangeListener(new BarIndexView.OnIndexChangedListener() {
                @Override
                public void onIndexChange(String selectStr) {
                    mRVScrollToPosition.scrollToPosition(mPlaceAdapter.getCharIndex(selectStr));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            // Goes back to the start: clears all three picks and reloads the top-level list.
            case R.id.tv_province://返回请选择省
                {
                    lineProvince.setVisibility(View.VISIBLE);
                    lineCity.setVisibility(View.INVISIBLE);
                    lineTown.setVisibility(View.INVISIBLE);

                    tvProvince.setText(DEFAULT_PLACE);

                    tvCity.setText(DEFAULT_PLACE);

                    tvTown.setText(DEFAULT_PLACE);

                    mCurProvince=null;
                    mCurCity=null;
                    mCurTown=null;
                    mPlaceType = 1;
                    getModelRef().getPlaceListById("1", mPlaceType);

                    tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                }
                break;
            case R.id.tv_city://返回请选择市
                {
                    // Works only after a province is picked. It clears the city and county and
                    // reloads the cities of the stored province.
                    if (mCurProvince != null) {
                        tvCity.setText(DEFAULT_PLACE);

                        tvTown.setText(DEFAULT_PLACE);

                        mCurCity=null;
                        mCurTown=null;

                        mPlaceType = 2;
                        lineProvince.setVisibility(View.INVISIBLE);
                        lineCity.setVisibility(View.VISIBLE);
                        lineTown.setVisibility(View.INVISIBLE);

                        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));


                        getModelRef().getPlaceListById(mCurProvince.id, mPlaceType);
                    }
                }
                break;
            case R.id.tv_town://返回请选择县
                {
                    // Works only after a city is picked. It clears the county and reloads the
                    // counties of the stored city.
                    if (mCurCity != null) {
                        tvTown.setText(DEFAULT_PLACE);
                        mCurTown=null;
                        mPlaceType = 3;
                        lineProvince.setVisibility(View.INVISIBLE);
                        lineCity.setVisibility(View.INVISIBLE);
                        lineTown.setVisibility(View.VISIBLE);

                        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));

                        getModelRef().getPlaceListById(mCurCity.id, mPlaceType);
                    }
                }
                break;
        }
    }

    /**
     * List adapter for PlaceBean rows. It keeps one selected position and a map from each header
     * letter to the row where that letter first appears as a header.
     */
    static class PlaceAdapter extends AdapterPresenter<PlaceBean> {
        /**
         * -1 means no row is selected. Each setData resets it to -1.
         */
        private int selectPosition = -1;
        private HashMap<String, Integer> mCharIndexMap = new HashMap<>();

        public PlaceAdapter(Context context) {
            super(context);
        }

        /**
         * Replaces the rows, clears the selection and rebuilds the letter map from rows whose
         * charShow is true. For example, headers at rows 0 ("A") and 5 ("B") give A→0 and B→5. If
         * two header rows share a letter, the later one overwrites the earlier.
         */
        @Override
        public void setData(List<PlaceBean> list) {
            super.setData(list);
            selectPosition = -1;
            mCharIndexMap = new HashMap<>();
            for (int i = 0; i < list.size(); i++) {
                PlaceBean item = list.get(i);
                if (item.charShow) {
                    mCharIndexMap.put(item.first, i);
                }
            }
        }

        /**
         * Returns -1 for a letter with no header row.
         */
        public int getCharIndex(String charKey) {
            if (mCharIndexMap.containsKey(charKey)) {
                return mCharIndexMap.get(charKey);
            }
            return -1;
        }

        public int getSelectPosition() {
            return selectPosition;
        }

        /**
         * Selects one row: sets the flag on the new row and clears it on the previous one,
         * refreshing each through notifyItemChanged. When the stored selection is outside the
         * list, the method returns with nothing changed.
         */
        public void checkItem(int position) {
            if(mData==null){
                return;
            }
            if (selectPosition == -1) {
                PlaceBean newSelectItem = mData.get(position);
                newSelectItem.selected = true;
                notifyCertainItem(position, newSelectItem);
                selectPosition = position;
                notifyItemChanged(selectPosition);
            } else {
                if(selectPosition<0||selectPosition>=mData.size()){
                    return;
                }
                PlaceBean oldSelectItem = mData.get(selectPosition);
                oldSelectItem.selected = false;
                notifyCertainItem(selectPosition, oldSelectItem);
                notifyItemChanged(selectPosition);

                PlaceBean newSelectItem = mData.get(position);
                newSelectItem.selected = true;
                notifyCertainItem(position, newSelectItem);
                selectPosition = position;
                notifyItemChanged(selectPosition);
            }
        }

        private void notifyCertainItem(int position, PlaceBean newT) {
            List<PlaceBean> newData = new ArrayList<>();
            if(position>0) {
                newData.addAll(mData.subList(0, position));
            }
            newData.add(newT);
            if(position<mData.size()-1) {
                newData.addAll(mData.subList(position + 1, mData.size() - 1));
            }
        }


        /**
         * Binds a row. It shows the name, and shows the check mark and theme color only when the
         * row is selected. The header letter appears only on rows with charShow. INVISIBLE keeps
         * the letter's space, so the names stay aligned.
         */
        class ViewHolder extends BaseViewHolder<PlaceBean> {

            private TextView tvOrderChar;
            private TextView tvName;
            private ImageView ivCheckMark;

            public ViewHolder(ViewGroup parent, @LayoutRes int layoutId, int viewType) {
                super(parent, layoutId, viewType);
            }

            @Override
            protected void initView() {
                tvOrderChar = get(R.id.tv_order_char);
                tvName = get(R.id.tv_place_name);
                ivCheckMark = get(R.id.iv_check_mark);
            }

            @Override
            public void setData(PlaceBean b) {
                tvName.setText(b.name);
                if (b.selected) {
                    ivCheckMark.setVisibility(View.VISIBLE);
                    tvName.setTextColor(ContextCompat.getColor(PlaceAdapter.this.mContext, R.color.colorThemeTxt));
                } else {
                    ivCheckMark.setVisibility(View.INVISIBLE);
                    tvName.setTextColor(ContextCompat.getColor(PlaceAdapter.this.mContext, R.color.colorTxtDarkGray));
                }
                if (b.charShow) {
                    tvOrderChar.setText(b.first);
                    tvOrderChar.setVisibility(View.VISIBLE);
                } else {
                    tvOrderChar.setVisibility(View.INVISIBLE);
                }
            }
        }


        @Override
        public BaseViewHolder doCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same layout, whatever the viewType.
            return new ViewHolder(parent, R.layout.item_place_lv, viewType);
        }

        @Override
        public void doBindViewHolder(BaseViewHolder holder, int position) {
            holder.setData(mData.get(position));
        }
    }

    /**
     * 获取地区选中之后的回调
     */
    public interface CallBack {
        void setPlace(PlaceBean placeProvince, PlaceBean placeCity, PlaceBean placeTown, String content);
    }
}
