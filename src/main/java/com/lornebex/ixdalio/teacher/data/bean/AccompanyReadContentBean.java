/*
 * Editable form of a class reading plan, built or filled by four getBean overloads. Conversions
 * from a book choice and from an evaluation report create a new plan. Such a plan begins at next
 * local midnight, with an empty id, level 3, status 0, stopStatus 1, no chapters read and the
 * current user's id. The running-plan conversion copies the id, progress and class details
 * instead. The AccompanyReadInfoBean overload writes stored settings into an existing bean and
 * returns that same object.
 */
package com.lornebex.ixdalio.teacher.data.bean;

import com.lornebex.ixdalio.teacher.consts.UserConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 伴读（班级阅读计划） 需要保存的表结构
 *
 */
public class AccompanyReadContentBean implements Serializable {

    public String id;//编号
    public String bookId;//书籍id
    public String bookName;//书籍名字
    public String author;//作者
    public String contentAbstract;//书籍摘要
    public String coverUrl;//书籍封面url
    public long beginTime;//活动开始日期
    public String classId;//班级id
    /**
     * Target classes. The AccompanyReadInfoBean overload appends to this list, so each call adds
     * one more entry.
     */
    public List<String> orgIds=new ArrayList<>();//班级id
    public String orgId;//班级id
    public int classNum;//班级人数
    public int sumContentsNum;//书籍总共含有章节数量
    public int currentCheckPoints;//当前阅读到第几章
    public int status;//阅读状态
    public int stopStatus;//时间状态
    public int readTimes;//推荐次数
    public int level;//推荐难度
    public int pushRate;//推荐频率
    public long pushTime;//推荐确认题目时间标识
    /**
     * Boxed, so it stays null unless the AccompanyReadInfoBean overload copies a value in. That
     * copy comes from a primitive and is never null.
     */
    public Long suspendTime;//暂停日期（时间戳，暂停后计算剩余天数用）
    public long sumWords;//书籍总字数
    public String className;//班级名字
    public List<ComQuNewBean> questions = new ArrayList<>();
    public String userId;//
    public int completeNum;//班级完成人数
    public int readSpeed; //推荐书籍阅读速度

    /**
     * @param bean 伴读简略信息转变为保存数据
     */

    public static AccompanyReadContentBean getBean(AccompanyReadBookBean bean) {
        AccompanyReadContentBean contentBean = new AccompanyReadContentBean();
        // A new plan starts at midnight of the next local day.
        contentBean.beginTime = getStartTimeStamp();
        contentBean.bookId = bean.bookId;
        contentBean.id = "";
        // Default level for a new plan. The report conversion uses the same value.
        contentBean.level = 3;
        contentBean.orgIds = new ArrayList<>();
        contentBean.pushRate = bean.pushRate;
        contentBean.pushTime = bean.pushTime;
        contentBean.userId = UserConfig.getCurrentUser().userId;
        contentBean.status = 0;
        contentBean.stopStatus = 1;
        contentBean.sumWords = bean.sumWords;
        contentBean.currentCheckPoints = 0;
        contentBean.coverUrl = bean.coverUrl;
        contentBean.bookName = bean.bookName;
        contentBean.author = bean.author;
        contentBean.contentAbstract = bean.contentAbstract;
        // The book's chapter count becomes the plan's total chapter count.
        contentBean.sumContentsNum = bean.contentsNum;
        return contentBean;
    }

    /**
     * @param bean 正在共读的计划转换为伴读保存数据
     */
    public static AccompanyReadContentBean getBean(AccompanyReadPlanBean bean) {
        AccompanyReadContentBean contentBean = new AccompanyReadContentBean();
        // bookId and contentAbstract are blanked. beginTime, level and suspendTime are not copied,
        // so they keep 0, 0 and null.
        contentBean.bookId = "";
        contentBean.id = bean.id;
        contentBean.orgIds = new ArrayList<>();
        contentBean.pushRate = bean.pushRate;
        contentBean.pushTime = bean.pushTime;
        contentBean.userId = UserConfig.getCurrentUser().userId;
        contentBean.status = bean.status;
        contentBean.stopStatus = bean.stopStatus;
        contentBean.coverUrl = bean.coverUrl;
        contentBean.bookName = bean.bookName;
        contentBean.author = bean.author;
        contentBean.contentAbstract = "";
        contentBean.sumContentsNum = bean.sumResource;
        // The plan's nowResource becomes the chapter reached, and sumResource above becomes the
        // total.
        contentBean.currentCheckPoints = bean.nowResource;
        contentBean.classId = bean.classId;
        contentBean.classNum = bean.classUserNum;
        // anwsUserNum is taken as the class completion count.
        contentBean.completeNum = bean.anwsUserNum;
        contentBean.className = bean.className;
        contentBean.sumWords = bean.sumWords;
        contentBean.readSpeed = bean.readSpeed;
        contentBean.readTimes = bean.readTimes;
        return contentBean;
    }


    /**
     * 获取明日零点的时间戳（精确到秒）
     *
     * @return 时间戳
     */
    private static long getStartTimeStamp() {
        // Calendar.getInstance uses the default time zone, so the midnight found is local.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // DATE + 1 rolls over past the month end because Calendar is lenient by default; 31
        // January gives 1 February. This set call leaves milliseconds untouched.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE) + 1, 0, 0, 0);
        // Dividing by 1000 and multiplying back drops the leftover milliseconds: 1700000000123
        // becomes 1700000000000.
        return ((int)(calendar.getTimeInMillis() / 1000)) * 1000L;
    }

    /**
     * @param bean1 需要转换的对象
     * @param bean2 唯一对象值
     */
    public static AccompanyReadContentBean getBean(AccompanyReadContentBean bean1, AccompanyReadInfoBean bean2) {

        // Writes into bean1 and returns it. Fields not listed here, such as classId, className and
        // status, keep their values.
        bean1.beginTime = bean2.beginTime;
        bean1.bookId = bean2.bookId;
        bean1.level = bean2.level;
        // Requires bean1.orgIds to be non-null, which the field initializer gives.
        bean1.orgIds.add(bean2.orgId);
        bean1.pushRate = bean2.pushRate;
        bean1.pushTime = bean2.pushTime;
        bean1.suspendTime = bean2.suspendTime;
        bean1.userId = bean2.userId;
        // An int word count from bean2 widens into the long field.
        bean1.sumWords = bean2.sumWords;
        bean1.readTimes = bean2.readTimes;
        bean1.readSpeed = bean2.readSpeed;
        return bean1;
    }

    /**
     * 伴读信息视图推荐页面
     */
    public static AccompanyReadContentBean getBean(CompanyEvalReportBean bean) {
        // Same defaults as the book conversion, but pushRate stays 0 and contentAbstract stays
        // null because neither is copied.
        AccompanyReadContentBean contentBean = new AccompanyReadContentBean();
        contentBean.beginTime = getStartTimeStamp();
        contentBean.bookId = bean.bookId;
        contentBean.id = "";
        contentBean.level = 3;
        contentBean.orgIds = new ArrayList<>();
        contentBean.pushTime = bean.pushTime;
        contentBean.userId = UserConfig.getCurrentUser().userId;
        contentBean.status = 0;
        contentBean.stopStatus = 1;
        contentBean.sumWords = bean.sumWords;
        contentBean.currentCheckPoints = 0;
        contentBean.coverUrl = bean.coverUrl;
        contentBean.bookName = bean.bookName;
        contentBean.author = bean.author;
        contentBean.sumContentsNum = bean.contentsNum;
        return contentBean;
    }
}
