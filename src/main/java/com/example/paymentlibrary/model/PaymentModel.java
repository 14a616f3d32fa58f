/*
 * Runs the app side of two payment flows and reports each outcome to a Handler supplied by the
 * caller, as a Message. For Alipay, get_ali_payInfo posts the order to the server and passes the
 * returned qrCode to PayTask.payV2. When that returns status "9000", it calls getServerPayResult
 * to check the order with the server. For WeChat, getWXPayInfo posts the order, sends the caller
 * the order id, then passes the signing fields to mHandler, which builds a PayReq and sends it
 * through a WeChat API created for the returned appId. Failures arrive as what=200 with text in
 * obj.
 */
package com.example.paymentlibrary.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.example.paymentlibrary.StatusConfig;
import com.example.paymentlibrary.alipay.PayResult;
import com.example.paymentlibrary.net.GsonUtils;
import com.example.paymentlibrary.net.OkHttpManager;
import com.example.paymentlibrary.wx.WXPayConfig;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;

import org.json.JSONObject;

public class PaymentModel {
    /**
     * mHandler replaces this with an instance created for the appId of each WeChat order, so the
     * value from the constructor lasts only until the first WeChat request.
     */
    private IWXAPI api;
    private Activity activity;

    private PaymentModel() {

    }

    /**
     * The activity is later handed to PayTask, WXAPIFactory and Toast, and api holds the WeChat
     * API until mHandler replaces it.
     */
    public PaymentModel(Activity activity, IWXAPI api) {
        this.api = api;
        this.activity = activity;
    }

    public void get_ali_payInfo(Handler handler, final String baseUrl, RequestPayment requestPayment) {
        // The path is appended as is, so a baseUrl ending in a slash yields a double slash in the
        // URL.
        final String url = baseUrl + "/sxpay/alipay/appPay";
        Log.e("test", "requestPayment" + GsonUtils.toJson(requestPayment));

        OkHttpManager.getInstance().postData(url, GsonUtils.toJson(requestPayment), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // A network failure becomes a what=200 message with fixed text, the same shape
                // every failure path in this class uses.
                Message message = new Message();
                message.what = 200;
                message.obj = "支付失败，获取订单状态错误";
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                // An empty body sends nothing, so the caller gets no message at all in that case.
                if (response.body() != null) {
                    ResponsePayment payment = GsonUtils.toObject(response.body().string(), ResponsePayment.class);
                    // Unparsable JSON or a response without data ends the flow with what=200
                    // before any PayTask is created.
                    if (payment == null || payment.data == null) {
                        Message message = new Message();
                        message.what = 200;
                        message.obj = "支付失败，获取订单状态错误";
                        handler.sendMessage(message);
                        return;
                    }
                    //新建任务
                    PayTask alipay = new PayTask(activity);

                    // payV2 returns only once the Alipay flow has finished, giving the result map
                    // that PayResult wraps.
                    Map<String, String> result = alipay.payV2(payment.data.qrCode, true);
                    PayResult payResult = new PayResult(result);
                    final String resultStatus = payResult.getResultStatus();
                    Log.e("test", "resultStatus-" + resultStatus);
                    // Only resultStatus "9000" goes on to server verification; every other status
                    // reports PayResult's memo as a what=200 message.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //获取阿里的订单Id
                        TradeResult tradePayResultToServer = GsonUtils.toObject(payResult.getResult(), TradeResult.class);

                        //根据阿里订单查看服务端也修改了状态
                        getServerPayResult(handler, baseUrl, tradePayResultToServer.alipay_trade_app_pay_response.out_trade_no);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // The "8000" branch and the fallback branch send the same what=200
                            // message with the memo.
                            Message message = new Message();
                            message.what = 200;
                            message.obj = payResult.getMemo();
                            handler.sendMessage(message);

                        } else {
                            Message message = new Message();
                            message.what = 200;
                            message.obj = payResult.getMemo();
                            handler.sendMessage(message);

                        }
                    }
                }
            }
        });
    }

    /**
     * Looks up the order by outTradeNo. A data.status of 1 gives what=100 with the server's
     * orderNo under "order_id", and anything else gives what=200 with the server's message as obj.
     */
    private void getServerPayResult(final Handler handler, String baseUrl, String outTradeNo) {
        // outTradeNo is appended as a raw path segment, e.g. "T1" gives baseUrl +
        // "/sxpay/getTradeDetails/T1".
        final String url = baseUrl + "/sxpay/getTradeDetails/" + outTradeNo;
        OkHttpManager.getInstance().getDataByAsync(url, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = 200;
                message.obj = "支付失败，服务端验证错误";
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.body() != null) {
                    String data = response.body().string();
                    Log.e("test", "data:" + data);
                    TradeServerStatusResponse tradePayResultStatusToServer = GsonUtils.toObject(data, TradeServerStatusResponse.class);
                    // A missing data object is handled like a non-1 status, so the failure text
                    // comes from the top-level message field.
                    if (tradePayResultStatusToServer.data != null && tradePayResultStatusToServer.data.status == 1) {
                        //支付成功之后的操作
                        Message message = new Message();
                        message.what = 100;
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", tradePayResultStatusToServer.data.orderNo);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = 200;
                        message.obj = tradePayResultStatusToServer.message;
                        handler.sendMessage(message);
                    }
                }
            }
        });
    }

    public void getWXPayInfo(final Handler handler, final String baseUrl, RequestPayment requestPayment) {
        // Unlike the Alipay request, the path here comes from WXPayConfig rather than a literal.
        final String url = baseUrl + WXPayConfig.newInstance().getWXAppPayUrl();
        OkHttpManager.getInstance().postData(url, GsonUtils.toJson(requestPayment), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                Message message = new Message();
                message.what = 200;
                message.obj = "支付失败，获取订单状态错误";
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                if (response.body() != null) {
                    String resultStr = response.body().string();
                    WXResponsePayment payment = GsonUtils.toObject(resultStr, WXResponsePayment.class);
                    Log.e("test", resultStr);
                    // what=300 with order_id is queued to the caller before the signing data goes
                    // to mHandler, so the caller has the order id even if building the PayReq
                    // fails later.
                    if (payment != null && payment.data != null) {
                        Message message = new Message();
                        message.what = 300;
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", payment.data.outTradeNo);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        // Without order data the caller gets a what=200 failure message.
                        Message failMessage = new Message();
                        failMessage.what = 200;
                        failMessage.obj = "支付失败，获取订单状态错误";
                        handler.sendMessage(failMessage);
                        return;
                    }

                    // This message keeps the default what of 0 and goes to mHandler, which reads
                    // only the "userInfo" string.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("userInfo", GsonUtils.toJson(payment.data.unifiedOrderEvent));
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                }
            }
        });
    }

    //发起微信支付请求
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The no-argument Handler binds to the Looper of the thread that created this
            // PaymentModel, so the PayReq is sent and toasts shown there, not on the network
            // callback thread.
            String info = msg.getData().getString("userInfo");
            Log.e("test", "content-" + info);
            try {
                JSONObject json = new JSONObject(info);

                // A "retcode" key marks an error payload: its retmsg is logged and toasted, and no
                // request is sent.
                if (!json.has("retcode")) {
                    PayReq req = new PayReq();
                    req.appId = json.getString("appId");
                    req.partnerId = json.getString("partnerId");
                    req.prepayId = json.getString("prepayId");
                    req.nonceStr = json.getString("nonceStr");
                    req.timeStamp = json.getString("timestamp");
                    // packageValue is fixed here instead of being read from the JSON.
                    req.packageValue = "Sign=WXPay";
                    req.sign = json.getString("sign");
                    req.extData = "app data"; // optional

                    // Overwrites the api field, so it always holds the API for the most recent
                    // order's appId.
                    api = WXAPIFactory.createWXAPI(activity, req.appId);
                    Log.e("test", "sendReq," + req.appId);
                    // isPaying is raised before sendReq; within this class it is lowered only in
                    // the catch below.
                    StatusConfig.isPaying = true;
                    api.sendReq(req);

                } else {
                    Log.e("PAY_GET", "返回错误" + json.getString("retmsg"));
                    Toast.makeText(activity, "返回错误" + json.getString("retmsg"), Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {
                // Any JSON error, such as a missing key, lands here, is toasted and clears
                // isPaying.
                Log.e("PAY_GET", "异常：" + e.getMessage());
                Toast.makeText(activity, "异常：" + e.getMessage(), Toast.LENGTH_SHORT).show();
                StatusConfig.isPaying = false;
            }
        }

    };
}
