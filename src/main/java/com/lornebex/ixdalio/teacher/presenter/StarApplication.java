/*
 * Sets up process-wide services when the app process starts. The static block registers default
 * pull-to-refresh header and footer factories before any layout is built. onCreate then sets up
 * logging, screen, preference, database, storage-path, behavior-upload, push, server-address,
 * payment and statistics helpers in a fixed sequence. initCloudChannel creates the notification
 * channel, then starts and registers the push service and the vendor push channels. The behavior
 * recorder and the reading SDK both get the OkHttp client from NetModule.getOkHttpClient().
 */
package com.lornebex.ixdalio.teacher.presenter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.app.base.bean.common.APPType;
import com.app.base.tool.AppTool;
import com.app.base.tool.UICDisplayTool;
import com.app.base.tool.log.DLog;
import com.app.base.util.SharedPreferencesUtil;
import com.app.base.util.platform.PlatFormAdapter;
import com.app.base.util.platform.PlatFormQ;
import com.app.base.widget.stateview.manger.StateViewManger;
import com.example.paymentlibrary.net.OkHttpManager;
import com.example.paymentlibrary.wx.WXPayConfig;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zallenex.record.AppType;
import com.zallenex.record.BehaviorRecord;
import com.lornebex.ixdalio.teacher.consts.APIConfig;
import com.lornebex.ixdalio.teacher.consts.PathConfig;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule;
import com.lornebex.ixdalio.teacher.util.record.MobRecordManager;
import com.lornebex.ixdalio.teacher.widget.refreshview.CommonHeaderView;

import org.geometerplus.IPConfiger;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidApplication;
import org.litepal.LitePal;

/***
 * APP入口类
 ****/
public class StarApplication extends ZLAndroidApplication {

    /**
     * 全局定义下拉刷新头部和上拉加载更多尾部
     */
    static {
        // The static initializer runs once when the class is loaded, before onCreate, so any
        // SmartRefreshLayout created later uses these creators unless it sets its own header or
        // footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                return new CommonHeaderView(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                // setDrawableSize returns the footer itself, so the configured instance can be
                // returned directly.
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        // The base application's setup runs first, before any of the helpers below are started.
        super.onCreate();
        DLog.setLogFilter(false);   // 设置log输出
        UICDisplayTool.instance(this);       // 初始化屏幕管理器
        AppTool.getInstance().setAppTool(this);    // 初始化工具类
        SharedPreferencesUtil.instance(this);       // sharedPreferences管理
        LitePal.initialize(this);            // 初始化LitePal数据库
        PlatFormAdapter.adapter(new PlatFormQ(this, "/ixdalio_tea/"));
        // The builder calls are chained: upload URL, then the OkHttp client, then init with the
        // context and the local path for behavior logs.
        BehaviorRecord.getInstance()
                .setUrl(APIConfig.SERVER_UPLOAD_URI)
                .initOkhttp(NetModule.getOkHttpClient())
                .init(this, PathConfig.UPLOAD_BEHAVIOR_LOG);
        initCloudChannel(this);
        StateViewManger.instance().setReLoadBtnType(0);  // 设置重新加载按钮样式
        IPConfiger.setHost(APIConfig.SERVER_EINK_ADDRESS, APIConfig.SERVER_WEB_ADDRESS, APIConfig.SERVER_APP_ADDRESS);  // 配置服务器地址
        // The teacher type is set in three separate places: the base APPType, the record module's
        // AppType, and WXPayConfig. Each module reads its own copy.
        setAPPType(APPType.TEA);
        AppType.app_type = "tea";
        WXPayConfig.newInstance().setAppType("tea");
        // getWXAppID is read from the same WXPayConfig instance after setAppType("tea") has been
        // called on it.
        WXAPIFactory.createWXAPI(this, null).registerApp(WXPayConfig.newInstance().getWXAppID());
        OkHttpManager.getInstance().setOkHttpClient(NetModule.getOkHttpClient());   // 初始化阅读SDK请求
        MobRecordManager.init(this);   // 统计SDK初始化
    }

    /*
     * 初始化云推送通道
     * @param applicationContext
     */
    private void initCloudChannel(Context applicationContext) {
        // From Android O on, a notification needs an existing channel, so the channel is created
        // before the push service is registered.
        createNotificationChannel();
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration finishes asynchronously. Both outcomes are only logged, so a failure does
        // not stop the rest of onCreate.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.d("test", "init cloudchannel success");
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d("test", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });
        // Vendor push channels are registered after the main push registration. Two of them take
        // an id and key or secret pair; the other takes only the context.
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        HuaWeiRegister.register(applicationContext);
        OppoRegister.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    }

    /*
     * 兼容Android O
     */
    private void createNotificationChannel() {
        // NotificationChannel exists only from API 26 (O). On older devices the whole block is
        // skipped and no channel is created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道的id
            String id = "1";
            // 用户可以看到的通知渠道的名字.
            CharSequence name = "notification channel";
            // 用户可以看到的通知渠道的描述
            String description = "notification description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Notifications only get these light and vibration settings when they are posted with
            // channel id "1".
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // Android reads the pattern as alternating durations in milliseconds: wait 100,
            // vibrate 200, pause 300, vibrate 400, and so on up to the final 400.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            //最后在notificationmanager中创建该通知渠道
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Calling this again on every launch with id "1" is allowed. An existing channel keeps
            // the importance and other settings the user changed.
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }
}
