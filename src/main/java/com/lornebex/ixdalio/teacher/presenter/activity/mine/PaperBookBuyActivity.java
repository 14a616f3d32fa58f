/*
 * Drives the purchase of a paper book. It reads the book from the launching intent, restores any
 * saved delivery input through the model, and when pay is tapped it validates the form and
 * requests a payment order from the channel selected in the view. Results reach payResultCallback
 * through a static handler that holds only a weak reference, so results that arrive after the
 * screen has been collected are dropped. Handler messages use codes 100, 200 and 300, while
 * EventBus events carry their own code and read mOrderId, which only message 300 sets. Success
 * clears the saved input and opens PayStateActivity with the order id, failure opens it without
 * one, and a result code of 101 from it closes this screen.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.base.util.UICLog;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.example.paymentlibrary.model.PaymentModel;
import com.example.paymentlibrary.model.RequestPayment;
import com.example.paymentlibrary.wx.WXPayConfig;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.APIConfig;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.BookStoreBookInfo;
import com.lornebex.ixdalio.teacher.data.db.DBOrderInput;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel;
import com.lornebex.ixdalio.teacher.presenter.dialog.SelectPlaceDialog;
import com.lornebex.ixdalio.teacher.util.order.SaveOrderInputUtil;
import com.lornebex.ixdalio.teacher.view.activity.PaperBookBuyView;

import java.lang.ref.WeakReference;

public class PaperBookBuyActivity extends ActivityPresenter<OrderModel,PaperBookBuyView> {

    /**
     * Read once in inCreate from the "book_info" extra and dereferenced by every later step, so
     * the extra must be present.
     */
    private BookStoreBookInfo mBookInfo;
    private SelectPlaceDialog mSelectPlaceDialog;
    private PaymentModel model;
    /**
     * Set only when handler message 300 arrives; onMessageEvent needs it, and if it is empty there
     * the screen shows a toast and finishes.
     */
    private String mOrderId;
    /**
     * Holds the validated form captured on an accepted pay click; it is null until then, and pay()
     * and both success paths read it.
     */
    private PaperBookBuyView.InputContent mContent;

    /**
     * inCreate reads the book back with getSerializableExtra and casts it, so it must travel as a
     * Serializable.
     */
    public static void newInstance(Activity activity, BookStoreBookInfo bookInfo){
        Intent intent = new Intent(activity,PaperBookBuyActivity.class);
        intent.putExtra("book_info",bookInfo);
        activity.startActivity(intent);
    }

    @Override
    public Class<PaperBookBuyView> getRootViewClass() {
        return PaperBookBuyView.class;
    }

    @Override
    public Class<OrderModel> getRootModelClass() {
        return OrderModel.class;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        mBookInfo = (BookStoreBookInfo) getIntent().getSerializableExtra("book_info");
        getViewRef().setData(mBookInfo);
        // Saving is enabled before asking the model for the input stored under this book id; the
        // answer comes back through onSuccess.
        SaveOrderInputUtil.enableSave(true);
        getModelRef().getSavedOrderInput(mBookInfo.id);
        bindSingleTimeClickListener(R.id.btn_pay,R.id.tv_place,R.id.rl_alipay,R.id.rl_wechat_pay);
        // Both payment channels go through this model, which is bound to a WeChat API instance
        // created with the configured app id.
        model = new PaymentModel(this,WXAPIFactory.createWXAPI(this, WXPayConfig.newInstance().getWXAppID()));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // PayStateActivity is started with request code 100 and sets result 101 in its onResume,
        // so returning from it also closes this screen.
        if (requestCode == 100 && resultCode == 101) {
            finish();
        }
    }

    @Override
    public <T> void onSuccess(T iModel) {

        // The model reports "OrderInputEntityEmpty" when nothing is saved for this book; a new
        // entry is then keyed to the book id and the inputs start blank. Any other string is
        // ignored.
        if (iModel instanceof String){
            switch ((String) iModel){
                case "OrderInputEntityEmpty":
                    SaveOrderInputUtil.instance().setBookId(mBookInfo.id);
                    getViewRef().initInput();
                    break;
            }
        } else if (iModel instanceof DBOrderInput){
            // The form is filled from the saved entry and the entry becomes the current one before
            // initInput runs, so the inputs start from the restored values.
            DBOrderInput entity = (DBOrderInput) iModel;
            PaperBookBuyView viewRef = getViewRef();
            viewRef.setOrderInputContent(entity);
            SaveOrderInputUtil.instance().setCurOrderInputEntity(entity);
            viewRef.initInput();
        }
    }

    // pay type 2 = Alipay, 1 = WeChat Pay
    private void pay(){
        // Builds a one-item order from the book id, name and price as text, plus a delivery
        // address taken from mContent; both carry the current user id.
        RequestPayment requestPayment = new RequestPayment(UserConfig.getCurrentUser().userId);
        requestPayment.getList().add(new RequestPayment.ListBean(mBookInfo.id,mBookInfo.bookName,mBookInfo.price+""));
        requestPayment.setDeliveryAddress(new RequestPayment.DeliveryAddress(mContent.address,mContent.area,mBookInfo.id,mContent.email,mContent.buyer,mContent.phone,UserConfig.getCurrentUser().userId));
        // A pay type other than 2 or 1 sends no request at all.
        int payType = getViewRef().getPayType();
        if (payType == 2)
            model.get_ali_payInfo(new WeakHandler(PaperBookBuyActivity.this), APIConfig.SERVER_APP_ADDRESS, requestPayment);
        else if (payType == 1){
            model.getWXPayInfo(new WeakHandler(this), APIConfig.SERVER_APP_ADDRESS,requestPayment);
        }
    }

    /**
     * Being static, it holds no implicit reference to the activity; the weak reference lets a
     * closed screen be collected and its late results dropped.
     */
    private static class WeakHandler extends Handler {

        private WeakReference<Activity> weakReference;

        public WeakHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UICLog.e("[handleMessage] "+msg.what+", "+msg.obj);
            PaperBookBuyActivity activity = (PaperBookBuyActivity) weakReference.get();
            if (activity == null) {
                return;
            }
            Bundle bundle = msg.getData();
            // The order id travels in the message's data bundle under "order_id" and is null when
            // the sender did not put one there.
            activity.payResultCallback(msg.what,bundle.getString("order_id"));

        }


    }

    private PaperBookBuyView.InputContent getContent(){
        return this.mContent;
    }

    private void setOrderId(String orderId) {
        this.mOrderId = orderId;
    }


    /**
     * The result is acted on 100 ms later on the main looper. Code 100 clears the saved input and
     * opens the result screen with the order id and form content, 200 opens the failure screen,
     * 300 only records the order id, and other codes do nothing.
     */
    private void payResultCallback(final int what, final String orderId){
        DLog.e("[payResultCallback] what="+what+"orderId="+orderId);
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (what == 100){
                    SaveOrderInputUtil.instance().clear();
                    PayStateActivity.newInstance(PaperBookBuyActivity.this,orderId,getContent());
                } else if (what == 200){
                    PayStateActivity.newInstance(PaperBookBuyActivity.this);
                } else if (what == 300) {
                    setOrderId(orderId);
                }
            }
        },100);

    }


    @Override
    protected void inDestroy() {
        super.inDestroy();
        // Dismissing here releases the dialog and its callback, which reaches back into this
        // activity's view.
        dismissPlaceDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay:
                PaperBookBuyView.InputContent inputContent = getViewRef().contentFilter();
                // contentFilter flags invalid input with isFilter; in that case no payment starts
                // and mContent keeps its previous value.
                if (inputContent.isFilter)
                    return;

                mContent = inputContent;
                pay();

                break;
            case R.id.tv_place:
                showPlaceDialog();
                break;
            case R.id.rl_alipay:
                getViewRef().selectPayType(2);
                break;
            case R.id.rl_wechat_pay:
                getViewRef().selectPayType(1);
                break;
        }

    }

    private void showPlaceDialog(){

        // The dialog is built once and reused; its callback stores the chosen area in the saved
        // input and shows it in the view.
        if (mSelectPlaceDialog == null){
            mSelectPlaceDialog = new SelectPlaceDialog();
            mSelectPlaceDialog.setCallBack(address -> {
               SaveOrderInputUtil.instance().setArea(address);
                getViewRef().setAddress(address);
           });
        }

        // The isShowing check stops repeated taps from adding the same dialog twice.
        if (!mSelectPlaceDialog.isShowing()){
            mSelectPlaceDialog.show(getSupportFragmentManager());
        }

    }

    private void dismissPlaceDialog(){
        if (mSelectPlaceDialog!= null){
            mSelectPlaceDialog.dismiss();
            mSelectPlaceDialog = null;
        }


    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen is registered only between onStart and onStop, so events posted while it is
        // stopped are not delivered here.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unRegister(this);
    }

    @Subscribe
    public void onMessageEvent(EventMessage event) {
        UICLog.e("test", "event code-" + event.code);
        // Code 0 means success and relies on the order id recorded earlier by handler message 300.
        // Code -2 is a user cancel, and any other code is a failure whose obj is cast to a String
        // message; both of these open the failure screen.
        if (event.code == 0) {
            if (TextUtils.isEmpty(mOrderId)) {
                UICToast.instance().showNormalToast("未得到订单id");
                finish();
                return;
            }
            SaveOrderInputUtil.instance().clear();
            PayStateActivity.newInstance(PaperBookBuyActivity.this, mOrderId, mContent);
        } else if (event.code == -2) {
            UICLog.e("用户取消支付");
            PayStateActivity.newInstance(this);
        } else {
            String errorMsg = (String)event.obj;
            UICLog.e(errorMsg);
            PayStateActivity.newInstance(this);
        }
    }
}
