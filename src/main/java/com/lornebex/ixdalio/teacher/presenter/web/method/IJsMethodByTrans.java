package com.lornebex.ixdalio.teacher.presenter.web.method;

/**
 * Bridge calls that change pages: activity starts, in-place loads, finish, back and page tracking.
 */
public interface IJsMethodByTrans {

    /**
     * 点击搜索之后的页面跳转
     * 0--->webApp/焦点图
     * 1--->bookList/书单
     * 2--->topic/话题
     * 3--->bookInfoOrList/绘本及其绘本列表
     *
     * @param type              0--->webApp/焦点图  1--->bookList/书单  2--->topic/话题  3--->bookInfoOrList/绘本及其绘本列表
     * @param typeTitleOrBookId 可能是标题，也可能是Id，在data中保存
     */
    void search(int type, String typeTitleOrBookId);


    /**
     * 是否跳过（点击 ×号 ---> 若是没有阅读，则跳过阅读，直接跳过；
     * 若是答题未交卷，则提示是否确认交卷的dialog；
     * 若是答题已交卷，则直接退出）
     */
    void skip();

    /**
     * 开启意见反馈Activity
     */
    void transToFeedBackActitity();

    /**
     * 开启个人信息Activity
     */
    void transToProfileActivity();

    /**
     * 开启话题Activity
     *
     * @param topicId 话题ID
     * @param isReply 是否是回复进入
     */
    void transToCommunityTopicActivity(String topicId, boolean isReply);

    /**
     * 开启话题Activity
     *
     * @param topicId 话题ID
     * @param isReply 是否是回复进入
     * @param pos     回复位置
     */
    void transToCommunityTopicActivity(String topicId, boolean isReply, int pos);

    /**
     * 开启话题讨论Activity
     *
     * @param topicId 话题ID
     */
    void transToTopicTalkActivity(String topicId);

    /**
     * 开启话题讨论Activity
     *
     * @param topicId 话题ID
     * @param pos     回复位置
     */
    void transToTopicTalkActivity(String topicId, int pos);

    /**
     * 开启绘本详情页面
     *
     * @param bookInfoId 绘本Id
     */
    void toBookDetialInfo(String bookInfoId);

    /**
     * 开启订单页面
     */
    void toOrderListActivity();

    /**
     * 同一个Activity中加载页面
     *
     * @param url 页面的Url
     */
    void loadInActivity(String url);

    /**
     * 同一个Activity中加载页面
     *
     * @param url 页面的Url
     */
    void loadInActivityNew(String url);

    /**
     * 结束Activity
     */
    void finish();

    /**
     * 返回操作
     */
    void back();

    /**
     * 开启消息中心
     */
    void transToMessageCenterActivity();

    /**
     * 开启答案解析
     *
     * @param topicId   话题ID
     * @param bookId    绘本Id
     * @param sentIndex 第几句话的解析
     */
    void transAnswerDetailActivity(String topicId, String bookId, String sentIndex);

    /**
     * 开启绘本详情页面
     *
     * @param bookId 音频文件ID
     */
    void toAudioBookInfo(String bookId);

    /**
     * 开启话题对话页面
     *
     * @param isHomework 是否是作业类型的评论
     */
    void transToTaskCommentActivity(String taskId, String bookInfoId, String dynamicId, boolean isHomework);

    /**
     * 开启跳转评估报告
     *
     * @param classId 班级ID
     */
    void transToEvalClassReport(String classId);

    /**
     * 【PageStart】Web界面中的埋点
     *
     * @param jsonPageNameId PageNameId的JSon数据
     */
    void onPageStart(String jsonPageNameId);

    /**
     * 【PageEnd】Web界面中的埋点
     *
     * @param jsonPageNameId PageNameId的JSon数据
     */
    void onPageEnd(String jsonPageNameId);

}
