/*
 * Builds behavior records for the table "app_function" and serializes them to JSON, and holds a
 * catalogue of string event codes. Construction is private, so callers use either the static
 * getJsonSerial overloads, which build and serialize in one step, or getFunctionBean_NONE_USERID,
 * which returns a bean to pass to getJsonSerial(FunctionBean). Every constructor snapshots the
 * date, device details, app version and current user id. The overloads differ in whether
 * function_id and data are filled and whether the bean is logged first.
 */
package com.lornebex.ixdalio.teacher.data.behavior;

import android.util.Log;

import com.app.base.tool.AppTool;
import com.zallenex.record.util.OSUtils;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.util.GsonUtils;

public class FunctionBean {

    public static final int Base = 1013;

    /**
     * Each code in this catalogue is a distinct string, but the list is not in numeric order (1033
     * comes after 1034). Checking a new code for clashes therefore means scanning the whole list,
     * not just its neighbours.
     */
    public static final String HomePageMessageEnter = "3400";//点击消息
    public static final String HomePageEvaluate = "3401";//点击写评语
    public static final String HomePageAccompanyRead = "3402";//点击伴读报告
    public static final String HomePageReadAnalysis = "3403";//点击精读分析
    public static final String HomePageClassManagement = "3404";//点击班级管理

    public static final String AccompanyReadMoreInfo = "3405";//展开更多伴读资料点击次数
    public static final String AccompanyReadEdit = "3406";//点击伴读资料编辑
    public static final String AccompanyReadDelete = "3407";//点击伴读资料删除
    public static final String AccompanyReadPause = "3408";//点击伴读资料取消（暂停编辑）
    public static final String AccompanyReadCheckPoints = "3409";//点击伴读检查点标题
    public static final String AccompanyReadNew = "3410";//点击伴读检查点新问题
    public static final String AccompanyReadDataInfoAnswer = "3411";//点击可编辑的答案展示

    public static final String AccompanyPreviewBtn = "3419";//点击伴读预览规划按钮
    public static final String AccompanyPreviewPlanDialogNew = "3420";//新建伴读规划窗口
    public static final String AccompanyPreviewFromList = "3421";//点击伴读规划进入预览页
    public static final String AccompanyPreviewPlanDialogEdit = "3422";//编辑伴读预览规划弹窗进入
    public static final String AccompanyListBookReport = "3423";//点击书名进入伴读报告
    public static final String AccompanyBookReportTips = "3424";//点击伴读规划的"伴读报告"，看图谱蒙层点击次数

    public static final String LoginPhone = "1037";//点击手机号登录标签
    public static final String Login = "1035";//点击登录
    public static final String LoginToPhoneLogin = "1036";//点击切换到验证码登录设置和密码登录
    public static final String LoginToPasswordLogin = "1038";//  点击切换验证码登陆为密码登陆

    public static final String VerifyCodeCount = "3426";//获取验证码次数
    public static final String VideoCount = "3427";//视频播放量
    public static final String AudioCount = "3428";//音频播放量
    public static final String EvaluateReportSupervision = "3429";//返回评价报告点击"返回督学专评页面"
    public static final String EvaluateReportClass = "3430";//返回评价报告点击"返回班级学生评价列表"
    public static final String EvaluateReportShare = "3431";//返回评价报告点击"分享"
    public static final String VerifyCodeImageSlideTime = "1041";//老师端点击验证码图片滑动耗时
    public static final String ForgotPwd = "1002";//	忘记密码按钮	点击忘记密码
    public static final String Register = "1001";//    注册按钮	点击注册

    /**
     * 首页
     */
    public static final String GoodWorkEntry = "1010";//优秀作品入口	点击优秀作品入口
    public static final String BookClick = "1011";//书点击	点击热门图书书的次数
    public static final String BookListClick = "1012";//书单点击	点击热门书单的次数
    public static final String GoodWorkMore = "1016";//优秀作品更多按钮	首页点击优秀作品更多按钮的次数
    public static final String AudioBookMore = "1017";//有声书更多按钮	首页点击有声书更多按钮的次数
    public static final String GoodBookListMore = "1018";//尚学好书单更多按钮	首页点击尚学好书单更多按钮的次数
    public static final String AllBookMore = "1019";//全部图书更多按钮	首页点击全部图书更多按钮的次数
    public static final String BannerClick = "1020";//Banner点击量	首页点击Banner的次数
    public static final String DailyReadEntry = "1021";//每日要读进入	首页点击整体进入每日要读的次数

    /**
     * 书籍详情页
     */
    public static final String AddAudioBookToBookShelf = "1022";//听书添加到书架	点击听书全部按钮的次数
    public static final String BookDetailListen = "1023";//点击听书
    public static final String BookDetailBuy = "1024";//买	用户点击买按钮的次数
    public static final String BookDetailPay = "1025";//点击支付
    public static final String BookDetailDownload = "1026";//点击下载	用户点击下载按钮的次数
    public static final String BookDetailRead = "1027";//点击开始阅读	用户点击开始阅读按钮的次数


    /**
     * 首页
     */
    public static final String NotificationMsgClick = "1028";//消息中心点击
    public static final String SearchBtnClick = "1029";//搜索按钮点击

    /**
     * 练习
     */
    public static final String QuestionNumClick = "1034";//题数点击	练习次数


    public static final String VideoCourseClick = "1033";//视频课点击
    /**
     * All fields are public, so factories and callers can overwrite them after construction, as
     * getFunctionBean_NONE_USERID does with user_id.
     */
    public String type;
    public String create_time;
    public String device_brand;
    public String device_num;
    public String rom_version;
    public String system_version;
    public String version;
    public String imei;
    public String function_id;
    public String user_id;
    /**
     * This stays null unless the three-argument getJsonSerial fills it, and toString then prints
     * it as the text null.
     */
    public String data;

    public String tab = "app_function";


    /**
     * Both constructors read UserConfig.getCurrentUser().userId, so a current user must be
     * available even for beans that later get an empty user_id.
     */
    private FunctionBean(String type, String function_id) {
        this.type = type;
        this.function_id = function_id;
        this.create_time = AppTool.getInstance().getDate();
        this.device_num = OSUtils.getDeviceModel();
        this.device_brand = OSUtils.getDeviceBrand();
        this.rom_version = OSUtils.getRomVersion();
        this.system_version = OSUtils.getOSVersion();
        this.imei = OSUtils.getIMEI(AppTool.getInstance().getApplication());
        this.version = AppTool.getInstance().getAppVersionName();
        this.user_id = UserConfig.getCurrentUser().userId;
    }

    /**
     * Here function_id becomes an empty string rather than null, so toString shows '' for it.
     */
    private FunctionBean(String type) {
        this.type = type;
        this.create_time = AppTool.getInstance().getDate();
        this.device_num = OSUtils.getDeviceModel();
        this.device_brand = OSUtils.getDeviceBrand();
        this.rom_version = OSUtils.getRomVersion();
        this.system_version = OSUtils.getOSVersion();
        this.imei = OSUtils.getIMEI(AppTool.getInstance().getApplication());
        this.version = AppTool.getInstance().getAppVersionName();
        this.function_id = "";
        this.user_id = UserConfig.getCurrentUser().userId;
    }

    /**
     * For example, with type t the constructor sets function_id to "" and user_id to the current
     * user's id, and this factory then replaces user_id with "". The returned bean therefore
     * carries two empty ids. Nothing is serialized until the bean is passed to
     * getJsonSerial(FunctionBean).
     */
    public static FunctionBean getFunctionBean_NONE_USERID(String type) {
        FunctionBean functionBean = new FunctionBean(type);
        functionBean.user_id = "";//未登录的时候，用户ID为空。
        return functionBean;
    }

    /**
     * Logs the full bean at error level under the tag lt_test before serializing it; the two- and
     * three-argument overloads skip this log.
     */
    public static String getJsonSerial(String type) {
        FunctionBean functionBean = new FunctionBean(type);
        Log.e("lt_test", functionBean.toString());
        return GsonUtils.toJson(functionBean);
    }

    /**
     * Accepts a bean that was already built and possibly edited, such as one from
     * getFunctionBean_NONE_USERID, and logs it the same way as the one-argument overload.
     */
    public static String getJsonSerial(FunctionBean functionBean) {
        Log.e("lt_test", functionBean.toString());
        return GsonUtils.toJson(functionBean);
    }

    public static String getJsonSerial(String type, String function_id) {
        return GsonUtils.toJson(new FunctionBean(type, function_id));
    }

    /**
     * Works like the two-argument overload but also sets data after construction, and this is the
     * only path in the class that fills data.
     */
    public static String getJsonSerial(String type, String function_id, String data) {
        FunctionBean functionBean = new FunctionBean(type, function_id);
        functionBean.data = data;
        return GsonUtils.toJson(functionBean);
    }

    /**
     * This text is what the logging overloads print, so a new field must also be added here for it
     * to appear in logs.
     */
    @Override
    public String toString() {
        return "FunctionBean{" +
                "tab='" + tab + '\'' +
                ", type='" + type + '\'' +
                ", create_time='" + create_time + '\'' +
                ", device_brand='" + device_brand + '\'' +
                ", device_num='" + device_num + '\'' +
                ", rom_version='" + rom_version + '\'' +
                ", system_version='" + system_version + '\'' +
                ", version='" + version + '\'' +
                ", function_id='" + function_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", data='" + data + '\'' +
                ", imei='" + imei + '\'' +
                '}';
    }
}
