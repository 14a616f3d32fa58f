/*
 * Lets the user fill in a delivery order for a star-coin goods item and submit the purchase.
 * newInstance launches it with the goods bean and a bound phone, and inCreate shows both and asks
 * the model for the stored address; the model's results come back through onSuccess. Pressing pay
 * puts three things into one request for the model: the view's input, the goods ids, and, when the
 * place dialog has a selection, its province, city and county. A "buySuccess" string result posts
 * a goods-list refresh and shows a dialog whose buttons either open the order list or just close
 * this screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.app.base.widget.dialog.ChangeStyleCallback;
import com.app.base.widget.dialog.CommonDialog;
import com.app.base.widget.dialog.CommonDialogBean;
import com.app.base.widget.dialog.DialogCallback;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.StarCoinGoodsBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.StarCoinModel;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyMaterialGoods;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinGoodsAddress;
import com.lornebex.ixdalio.teacher.presenter.dialog.SelectPlaceDialog;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.StarCoinWriteOrderGoodsView;

public class StarCoinWriteOrderGoodsActivity extends ActivityPresenter<StarCoinModel, StarCoinWriteOrderGoodsView> {
    /**
     * The goods bean travels as a Serializable under "data" and the phone as a plain string extra
     * under "bind_phone"; inCreate reads them back by these same keys.
     */
    public static void newInstance(Context context, StarCoinGoodsBean data, String bindPhone) {
        Intent intent = new Intent(context, StarCoinWriteOrderGoodsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        intent.putExtras(bundle);
        intent.putExtra("bind_phone", bindPhone);
        context.startActivity(intent);
    }
    /**
     * Set once in inCreate from the intent; the pay branch reads its giftId and rewardCode.
     */
    private StarCoinGoodsBean mStarCoinGoodsBean;
    /**
     * Created on the first area click and kept, so that a later pay can read its selection;
     * onDestroy dismisses it and clears the reference.
     */
    private SelectPlaceDialog mSelectPlaceDialog;
    @Override
    public Class<StarCoinWriteOrderGoodsView> getRootViewClass() {
        return StarCoinWriteOrderGoodsView.class;
    }

    @Override
    public Class<StarCoinModel> getRootModelClass() {
        return StarCoinModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        String bindPhone = getIntent().getStringExtra("bind_phone");
        getViewRef().setBottomNotice(bindPhone);
        mStarCoinGoodsBean = (StarCoinGoodsBean) getIntent().getSerializableExtra("data");
        getViewRef().setGoodsInfo(mStarCoinGoodsBean);
        // Back uses a plain click listener, while area and pay are bound through
        // bindSingleTimeClickListener; resetCurrentClickViews sets tv_pay enabled again once the
        // success dialog is answered.
        bindClickListener(R.id.iv_title_back);
        bindSingleTimeClickListener(R.id.tv_area, R.id.tv_pay);
        // Requested after the goods info is shown; the ResponseStarCoinGoodsAddress result fills
        // the form in onSuccess.
        getModelRef().getStarCoinGoodsAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissPlaceDialog();
    }

    @Override
    public <T> void onSuccess(T data) {
        if(data instanceof ResponseStarCoinGoodsAddress){
            ResponseStarCoinGoodsAddress responseStarCoinGoodsAddress = (ResponseStarCoinGoodsAddress) data;
            getViewRef().setInitInfo(responseStarCoinGoodsAddress);
        }else if(data instanceof String){
            String s = (String) data;
            switch (s){
                case "buySuccess":
                    //刷新商品列表
                    EventBusManger.refreshStarCoinGoodList(1);
                    showBuySuccessDialog();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_area:
                showPlaceDialog();
                break;
            case R.id.tv_pay:
                // A request whose isFilter flag is set is not sent, and the method returns without
                // touching the model.
                if(getViewRef().getInputContent().isFilter){
                    return;
                }
                RequestBuyMaterialGoods requestBuyMaterialGoods = getViewRef().getInputContent();
                requestBuyMaterialGoods.giftId = mStarCoinGoodsBean.giftId;
                requestBuyMaterialGoods.rewardCode = mStarCoinGoodsBean.rewardCode;
                // Region ids and names are copied only when the place dialog exists and reports a
                // selection; otherwise they stay as getInputContent returned them.
                if(mSelectPlaceDialog != null && mSelectPlaceDialog.hasSelected()){
                    requestBuyMaterialGoods.provinceId = mSelectPlaceDialog.getProvince().id;
                    requestBuyMaterialGoods.provinceName = mSelectPlaceDialog.getProvince().name;
                    requestBuyMaterialGoods.cityId = mSelectPlaceDialog.getCity().id;
                    requestBuyMaterialGoods.cityName = mSelectPlaceDialog.getCity().name;
                    requestBuyMaterialGoods.countyId = mSelectPlaceDialog.getTown().id;
                    requestBuyMaterialGoods.countyName = mSelectPlaceDialog.getTown().name;
                }
                getModelRef().buyMaterialGoods(requestBuyMaterialGoods);
                break;
            default:
                break;
        }
    }

    /**
     * One dialog instance is reused. Its callback writes the chosen place text into the area
     * field, and the isShowing check keeps a repeated click from showing it twice.
     */
    private void showPlaceDialog() {
        if(mSelectPlaceDialog == null) {
            mSelectPlaceDialog = new SelectPlaceDialog();
            mSelectPlaceDialog.setCallBack((placeStr) -> {
                getViewRef().setArea(placeStr);
            });
        }

        if(!mSelectPlaceDialog.isShowing()){
            mSelectPlaceDialog.show(getSupportFragmentManager());
        }
    }

    private void dismissPlaceDialog() {
        if(mSelectPlaceDialog != null){
            mSelectPlaceDialog.dismiss();
            mSelectPlaceDialog = null;
        }
    }
    /**
     * Built on the first successful purchase and reused for any later one.
     */
    private CommonDialog buySuccessDialog;

    private void showBuySuccessDialog() {
        if(buySuccessDialog == null){
            buySuccessDialog = new CommonDialog();
            CommonDialogBean bean = new CommonDialogBean();
            bean.title = "恭喜你！商品购买成功！";
            bean.type = 200;
            bean.yesButton = "查看商品";
            bean.noButton = "继续购物";
            buySuccessDialog.setBean(bean);
            buySuccessDialog.setChangeStyleCallback(new ChangeStyleCallback() {
                @Override
                public void setStyle(TextView tvTitle, TextView tvContent, TextView tvNo, TextView tvYes) {
                    tvNo.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                    tvNo.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    tvYes.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    tvYes.setTextColor(Color.WHITE);
                }
            });
            // Either button dismisses the dialog, re-enables pay and finishes this activity. Type
            // 0 also opens the order list first, so the user lands there instead of on the
            // previous screen.
            buySuccessDialog.setCallback(new DialogCallback(){
                @Override
                public void callback(int type) {
                    buySuccessDialog.dismiss();
                    resetCurrentClickViews();
                    if(type == 0){
                        StarCoinOrderListActivity.newInstance(getContext());
                    }
                    finish();
                }
            });
        }

        buySuccessDialog.show(getSupportFragmentManager());
    }
    /**
     * Looks the pay view up by id at call time and turns it back on.
     */
    private void resetCurrentClickViews(){
        View tvPay = findViewById(R.id.tv_pay);
        tvPay.setEnabled(true);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
