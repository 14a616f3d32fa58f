/*
 * Lets the user pick a province, then a city, then a district from lists loaded through
 * PlaceModel, and reports the combined name when the dialog closes. Each load is requested with
 * getCityListById(parent id, level), where level 1 uses the root id "1". The result arrives in
 * notifyData, which fills the adapter and records which level is now shown. Row taps move down one
 * level, tab taps reload an earlier level, and a district tap commits the picked province and city
 * as the current place and dismisses. onDismiss then passes that place to CallBack.
 */
package com.lornebex.ixdalio.teacher.presenter.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CityBean;
import com.lornebex.ixdalio.teacher.frame.listener.OnItemClickListener;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;
import com.lornebex.ixdalio.teacher.model.activity.PlaceModel;
import com.lornebex.ixdalio.teacher.net.response.CityResponse;
import com.lornebex.ixdalio.teacher.presenter.adapter.PlaceAdapter;
import com.lornebex.ixdalio.teacher.presenter.dialog.base.DialogController;

/**
 * 选择城市
 */
public class SelectPlaceDialog extends DialogController<PlaceModel> implements View.OnClickListener {
    private PlaceAdapter mPlaceAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout llProvince;
    private TextView tvProvince;
    private View lineProvince;
    private LinearLayout llCity;
    private TextView tvCity;
    private View lineCity;
    private LinearLayout llTown;
    private TextView tvTown;
    private View lineTown;
    /**
     * 当前选择的地址类型(1.省级 2.市级 3.区级)
     */
    private int mPlaceType = -1;
    /**
     * 列表中当前显示的地址类型，-1 表示尚未加载
     */
    private int mShownType = -1;
    /**
     * The last complete place, replaced all together on a district tap; read by setPlaceCallback,
     * the getters and hasSelected.
     */
    private CityBean mCurProvince;
    private CityBean mCurCity;
    private CityBean mCurTown;
    /**
     * Province and city being picked; they replace mCurProvince and mCurCity only once a district
     * is picked, so an unfinished pick never mixes with the place chosen before.
     */
    private CityBean mPickProvince;
    private CityBean mPickCity;
    private CallBack mCallBack;

    private static final String DEFAULT_PLACE = "请选择";

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public Class<PlaceModel> getRootModelClass() {
        return PlaceModel.class;
    }

    @Override
    public Dialog createDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_switch_place, null);
        Dialog dialog = new Dialog(getActivity(), R.style.Theme_Dialog_FromBottom);
        dialog.setContentView(view);
        mContentView = view;
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        llProvince = bindView(R.id.ll_tab_province);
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
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPlaceAdapter);
        // 初始化界面
        llProvince.setVisibility(View.VISIBLE);
        llCity.setVisibility(View.GONE);
        llTown.setVisibility(View.GONE);
        lineProvince.setVisibility(View.VISIBLE);
        lineCity.setVisibility(View.INVISIBLE);
        lineTown.setVisibility(View.INVISIBLE);
        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeTxt));
        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));

        tvProvince.setOnClickListener(this);
        tvCity.setOnClickListener(this);
        tvTown.setOnClickListener(this);

        mPlaceAdapter.addOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(BaseViewHolder holder, int position) {
                super.onClick(holder, position);
                // Taps on a list of another level than the one requested are ignored until it loads.
                if (mShownType != mPlaceType) {
                    return;
                }
                CityBean bean = mPlaceAdapter.getItem(position);
                switch (mPlaceType) {
                    // The tapped province's id becomes the parent id of the city request.
                    case 1: // 当前为省级地址列表
                        mPlaceType = 2;
                        // The list is replaced when notifyData delivers the response; until
                        // then taps on the old rows are ignored.
                        getModelRef().getCityListById(bean.id, 2);
                        tvProvince.setText(bean.name);
                        // A new province drops the picked city; the place chosen before stays
                        // until a district is picked.
                        mPickProvince = bean;
                        mPickCity = null;
                        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        // The later levels fall back to the placeholder text, because their old
                        // picks no longer apply.
                        tvCity.setText(DEFAULT_PLACE);
                        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeTxt));
                        llCity.setVisibility(View.VISIBLE);
                        tvTown.setText(DEFAULT_PLACE);
                        lineProvince.setVisibility(View.INVISIBLE);
                        lineCity.setVisibility(View.VISIBLE);
                        lineTown.setVisibility(View.INVISIBLE);
                        break;
                    case 2: // 当前为城市级别列表
                        // The tapped city is only marked as picked here; mCurCity changes on the
                        // district tap.
                        mPlaceType = 3;
                        getModelRef().getCityListById(bean.id, 3);
                        tvCity.setText(bean.name);
                        mPickCity = bean;
                        tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                        tvTown.setText(DEFAULT_PLACE);
                        tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeTxt));
                        llTown.setVisibility(View.VISIBLE);
                        lineProvince.setVisibility(View.INVISIBLE);
                        lineCity.setVisibility(View.INVISIBLE);
                        lineTown.setVisibility(View.VISIBLE);
                        break;
                    // A district completes the pick: all three current values are replaced
                    // together, then the dialog is dismissed and onDismiss reports them.
                    case 3: // 当前为区级别列表
                        tvTown.setText(bean.name);
                        mCurProvince = mPickProvince;
                        mCurCity = mPickCity;
                        mCurTown = bean;
                        dismiss();
                        break;
                }
            }
        });
        // Requests the province list; row taps are ignored until notifyData sets mShownType to 1.
        mPlaceType = 1;
        getModelRef().getCityListById("1", 1);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs on every dismissal, including outside taps, so a close without a new district
        // reports the previous complete place, if there is one.
        setPlaceCallback();
    }

    public void setPlaceCallback() {
        // These hold the last complete pick, so an unfinished one is never reported.
        if (mCurTown == null) return;
        if (mCurCity == null) return;
        if (mCurProvince == null) return;

        if (mCallBack != null) {
            // If the province name contains any of the four listed names, the city is left out of
            // the text: province P and district D give "PD". Otherwise province, city and district
            // are joined, giving "PCD".
            if (mCurProvince.name.contains("北京") || mCurProvince.name.contains("天津") || mCurProvince.name.contains("上海") || mCurProvince.name.contains("重庆")) {
                mCallBack.setPlace(mCurProvince.name + mCurTown.name);
            } else {
                mCallBack.setPlace(mCurProvince.name + mCurCity.name + mCurTown.name);
            }
        }
    }

    @Override
    public void setWindowWidth(Dialog dialog) {
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = displayMetrics.widthPixels;
        // Full screen width and three quarters of the height; for example, a 1920 px tall display
        // gives 1440 px.
        lp.height = displayMetrics.heightPixels * 3 / 4;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    @Override
    public <T> void notifyData(T data) {
        super.notifyData(data);
        Log.e("test", "1");
        // Responses of any other type are only passed to super.
        if (data instanceof CityResponse) {
            mPlaceAdapter.refreshData();
            CityResponse cityResponse = (CityResponse) data;
            mPlaceAdapter.setData(cityResponse.list);
            // Labels the list as the level last requested, which turns row taps back on in the
            // item listener.
            mShownType = mPlaceType;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                lineProvince.setVisibility(View.VISIBLE);
                lineCity.setVisibility(View.INVISIBLE);
                lineTown.setVisibility(View.INVISIBLE);
                // The province tab reloads the root list; the picked province and city stay until
                // a row is tapped.
                mPlaceType = 1;
                getModelRef().getCityListById("1", 1);
                tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeTxt));
                tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                break;
            case R.id.tv_city:
                // The city list needs a picked province for its parent id; without one, the tap
                // does nothing.
                if (mPickProvince != null) {
                    mPlaceType = 2;
                    lineProvince.setVisibility(View.INVISIBLE);
                    lineCity.setVisibility(View.VISIBLE);
                    lineTown.setVisibility(View.INVISIBLE);
                    tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeTxt));
                    tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    getModelRef().getCityListById(mPickProvince.id, 2);
                }
                break;
            case R.id.tv_town:
                // The district list needs a picked city for its parent id; without one, the tap
                // does nothing.
                if (mPickCity != null) {
                    mPlaceType = 3;
                    lineProvince.setVisibility(View.INVISIBLE);
                    lineCity.setVisibility(View.INVISIBLE);
                    lineTown.setVisibility(View.VISIBLE);
                    tvProvince.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    tvCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorTxtDarkGray));
                    tvTown.setTextColor(ContextCompat.getColor(getActivity(), R.color.colorThemeTxt));
                    getModelRef().getCityListById(mPickCity.id, 3);
                }
                break;
        }
    }

    public CityBean getProvince() {
        return mCurProvince;
    }

    public CityBean getCity() {
        return mCurCity;
    }

    public CityBean getTown() {
        return mCurTown;
    }

    /**
     * True once a district has been picked at least once in this dialog object.
     */
    public boolean hasSelected() {
        return mCurProvince != null && mCurCity != null && mCurTown != null;
    }

    public interface CallBack {
        void setPlace(String place);
    }
}
