/*
 * Shares an evaluation-report web page to WeChat. doHelp creates the ShareDialog on first use and
 * opens it unless it is already showing. When the user picks a target, the callback sets the title
 * and description from the report type and target. It then calls shareByType, which sends a
 * webpage message through the WeChat API built in the constructor. doHelp always returns null, and
 * the actual work happens later in the callback.
 */
package com.lornebex.ixdalio.teacher.presenter.web.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.example.paymentlibrary.wx.WXPayConfig;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lornebex.ixdalio.teacher.R;

public final class EvalReportShareHelper implements Helper<EvalReportShareHelper.Data> {

    private Context context;

    /**
     * Created once per helper with the app id from WXPayConfig; shareByType sends every request
     * through it.
     */
    private IWXAPI api;

    /**
     * Created lazily on the first doHelp and reused for later calls.
     */
    private ShareDialog shareDialog;

    public EvalReportShareHelper(Context context) {
        this.context = context;
        api = WXAPIFactory.createWXAPI(context, WXPayConfig.newInstance().getWXAppID());
    }


    @Override
    public EvalReportShareHelper.Data doHelp(EvalReportShareHelper.Data data) {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(context);
        }

        // share() re-inflates and re-shows the dialog, so it is not opened again while it is
        // already visible.
        if (shareDialog.isShowing()) {
            return null;
        }

        shareDialog.share(new ShareDialog.ShareCallback() {
            @Override
            public void share(int platform) {

                // The title is reassigned at share time, replacing the one set in the Data
                // constructor; for an unknown type it becomes the generic report title.
                if (TextUtils.equals(EvalReportShareHelper.Data.CLASS_REPORT, data.type)) {
                    data.title = "书香阅读-阅读能力测评报告（班级）";
                } else if (TextUtils.equals(EvalReportShareHelper.Data.PERSONAL_REPORT, data.type)) {
                    data.title = "书香阅读-阅读能力测评报告（学生）";
                } else {
                    data.title = "书香阅读-阅读能力测评报告";
                }

                // Moments gets an empty description. Friends gets one chosen by type. CANCEL (400)
                // matches neither branch, so nothing is sent.
                if (platform == ShareDialog.ShareCallback.WECHAT_MOMENTS) {
                    data.description = "";
                    shareByType(SendMessageToWX.Req.WXSceneTimeline, data);
                } else if (platform == ShareDialog.ShareCallback.WECHAT_FRIENDS) {

                    if (TextUtils.equals(EvalReportShareHelper.Data.CLASS_REPORT, data.type)) {
                        data.description = "快来看看我们班级的阅读能力测评报告吧！";
                    } else if (TextUtils.equals(EvalReportShareHelper.Data.PERSONAL_REPORT, data.type)) {
                        data.description = "快来看看我的阅读能力测评报告吧！";
                    } else {
                        data.description = "快来看看阅读能力测评报告吧！";
                    }
                    shareByType(SendMessageToWX.Req.WXSceneSession, data);
                }

                // Runs for every platform code, CANCEL included.
                shareDialog.dismiss();
            }
        });

        return null;
    }

    /**
     * Wraps data.url in a webpage object. The thumbnail is decoded from data.iconResId and
     * converted to bytes. The transaction tag is "webPage_" plus the current time in milliseconds.
     * type is a WeChat scene constant such as WXSceneSession or WXSceneTimeline.
     */
    private void shareByType(int type, EvalReportShareHelper.Data data) {
        WXWebpageObject object = new WXWebpageObject();
        object.webpageUrl = data.url;

        WXMediaMessage message = new WXMediaMessage();
        message.mediaObject = object;
        message.title = data.title;
        message.description = data.description;

        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), data.iconResId);
        message.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webPage_" + System.currentTimeMillis();
        req.message = message;
        req.scene = type;
        api.sendReq(req);
    }

    /**
     * The constructor picks the title and icon from type. Class and personal reports get their own
     * drawable; any other type gets the logo icon and a placeholder title and description.
     */
    public static class Data {
        public static final String CLASS_REPORT = "class";
        public static final String PERSONAL_REPORT = "personal";

        public String url;

        public String title;

        public String description;

        public int iconResId;

        public String type;

        public Data(String url, String type) {
            this.url = url;
            this.type = type;
            if (TextUtils.equals(EvalReportShareHelper.Data.CLASS_REPORT, type)) {
                title = "书香阅读-阅读能力测评报告（班级）";
                iconResId = R.drawable.eval_report_class;
            } else if (TextUtils.equals(EvalReportShareHelper.Data.PERSONAL_REPORT, type)) {
                title = "书香阅读-阅读能力测评报告（学生）";
                iconResId = R.drawable.eval_report_personal;
            } else {
                title = "测试";
                description = "这是一个奇妙的分享";
                iconResId = R.drawable.ic_logo;
            }
        }
    }
}
