/*
 * Lists places by name, one text row per CityBean, with each bean's name bound into the row's
 * single text view. The adapter keeps no state of its own beyond the mData list it inherits.
 */
package com.lornebex.ixdalio.teacher.presenter.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.CityBean;
import com.lornebex.ixdalio.teacher.frame.presenter.AdapterPresenter;
import com.lornebex.ixdalio.teacher.frame.view.BaseViewHolder;

public class PlaceAdapter extends AdapterPresenter<CityBean> {
    public PlaceAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder doCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PlaceViewHolder(viewGroup, R.layout.item_place, i);
    }

    @Override
    public void doBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        // The row position indexes mData directly, so list order is display order.
        baseViewHolder.setData(mData.get(i));
    }

    public class PlaceViewHolder extends BaseViewHolder<CityBean> {
        private TextView tvPlaceName;

        public PlaceViewHolder(ViewGroup container, int layoutId, int viewType) {
            super(container, layoutId, viewType);
        }

        @Override
        protected void initView() {
            tvPlaceName = get(R.id.tv_place);
        }

        @Override
        public void setData(CityBean data) {
            // Only the name is shown; other fields of the bean are not read here.
            tvPlaceName.setText(data.name);
        }
    }
}
