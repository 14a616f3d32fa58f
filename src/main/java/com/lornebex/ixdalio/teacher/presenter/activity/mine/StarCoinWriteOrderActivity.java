/*
 * Order-entry screen for one star-coin item. It shows the item and bound phone passed in by
 * newInstance, and on tv_pay it builds a buy request from the view's input plus the item's gift id
 * and reward code and sends it through the model. A "buySuccess" result calls
 * EventBusManger.refreshStarCoinGoodList with 2 and shows a success dialog, and either dialog
 * choice closes this screen. A failed request re-enables the pay button.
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
import com.lornebex.ixdalio.teacher.net.request.RequestBuyVirtualGoods;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.StarCoinWriteOrderView;

/**
 * @Describe 填写订单
 */
public class StarCoinWriteOrderActivity extends ActivityPresenter<StarCoinModel, StarCoinWriteOrderView> {
    /**
     * Item read from the "data" extra. Its gift id and reward code are copied into every buy
     * request.
     */
    private StarCoinGoodsBean mStarCoinGoodsBean;
    /**
     * Built on the first success and reused.
     */
    private CommonDialog buySuccessDialog;

    /**
     * The keys "data" and "bind_phone" must match what inCreate reads. The item bean travels as a
     * Serializable extra.
     */
    public static void newInstance(Context context, StarCoinGoodsBean goodsBean, String phone) {
        Intent intent = new Intent(context, StarCoinWriteOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", goodsBean);
        intent.putExtras(bundle);
        intent.putExtra("bind_phone", phone);
        context.startActivity(intent);
    }

    @Override
    public Class<StarCoinWriteOrderView> getRootViewClass() {
        return StarCoinWriteOrderView.class;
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
        bindClickListener(R.id.iv_title_back);
        bindSingleTimeClickListener(R.id.tv_pay);
    }

    @Override
    public void onError(Throwable e) {
        // After the base error handling, the pay button is re-enabled so the order can be
        // submitted again.
        super.onError(e);
        resetCurrentClickViews();
    }

    @Override
    public <T> void onSuccess(T response) {
        // Only the "buySuccess" string is acted on; any other response is ignored.
        if (response instanceof String) {
            String message = (String) response;
            switch (message) {
                case "buySuccess":
                    EventBusManger.refreshStarCoinGoodList(2);
                    showBuySuccessDialog();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.tv_pay:
                //如果是输入框处于错误状态则不允许提交
                if (getViewRef().getInputContent().isFilter) {
                    return;
                }
                // Disabled before sending so a second tap cannot submit twice. onError or the
                // success dialog re-enables it.
                v.setEnabled(false);
                // The view supplies the request filled from the user's input, and the item's ids
                // are added here.
                RequestBuyVirtualGoods requestBuyGoods = getViewRef().getInputContent();
                requestBuyGoods.giftId = mStarCoinGoodsBean.giftId;
                requestBuyGoods.rewardCode = mStarCoinGoodsBean.rewardCode;
                getModelRef().buyVirtualGoods(requestBuyGoods);
                break;
        }
    }

    private void showBuySuccessDialog() {
        if (buySuccessDialog == null) {
            buySuccessDialog = new CommonDialog();
            CommonDialogBean bean = new CommonDialogBean();
            bean.title = "恭喜你！商品购买成功！";
            bean.type = 200;
            bean.yesButton = "查看商品";
            bean.noButton = "继续购物";
            buySuccessDialog.setBean(bean);
            buySuccessDialog.setChangeStyleCallback(new ChangeStyleCallback() {
                @Override
                public void setStyle(TextView tvTitle, TextView tvMessage, TextView tvOne, TextView tvTwo) {
                    tvOne.setBackgroundResource(R.drawable.shape_round_blue_line_44);
                    tvOne.setTextColor(ContextCompat.getColor(getContext(), R.color.colorTxtDarkGray));
                    tvTwo.setBackgroundResource(R.drawable.shape_round_blue_bg_44);
                    tvTwo.setTextColor(Color.WHITE);
                }
            });
            buySuccessDialog.setCallback(new DialogCallback() {
                @Override
                public void callback(int pos) {
                    // Either choice closes the dialog and finishes this screen. Position 0, marked
                    // 查看商品, first opens the order list.
                    buySuccessDialog.dismiss();
                    resetCurrentClickViews();
                    if (pos == 0) {
                        //查看商品
                        StarCoinOrderListActivity.newInstance(getContext());
                    }
                    finish();
                }
            });
        }
        buySuccessDialog.show(getSupportFragmentManager());
    }

    private void resetCurrentClickViews() {
        // The button is looked up by id on each call, so both onError and the success dialog can
        // use this.
        View payView = findViewById(R.id.tv_pay);
        payView.setEnabled(true);
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
