/*
 * Turns a tapped message item into navigation: goActivity checks the item's redirect type and
 * targetAction, opens a web page, empty-state screen or toast, and then updates the message status
 * on the server. Task messages go through a three-step asynchronous chain: fetch the student task,
 * update the dynamic status, then fetch task info before the detail page opens. Every server call
 * goes through the injected DataManager, runs on the io scheduler and delivers results on the
 * Android main thread. The userId read at construction is shared by every request this instance
 * builds.
 */
package com.lornebex.ixdalio.teacher.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.MessageStatusRequest;
import com.lornebex.ixdalio.teacher.net.request.ReceiverMsgStatusUpdateRequest;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.CommentResponse;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;
import com.lornebex.ixdalio.teacher.net.response.StuTaskInfoResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageEmptyActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.EasyWebActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.SingleWebActivity;
import com.lornebex.ixdalio.teacher.presenter.web.WebUrlManager;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageRouter {

    @Inject
    protected DataManager manager;
    private String userId;

    /**
     * Injection must finish before any method that uses manager runs. userId is read only once
     * here, so a router created before a user change keeps the earlier id.
     */
    public MessageRouter() {
        DaggerModelComponent
                .create()
                .inject(this);
        userId = UserConfig.getCurrentUser().userId;
    }

    /**
     * targetAction values whose page needs the comment looked up first, to learn the id of the
     * item that was commented on.
     */
    private static final List<String> BookInfDic = new ArrayList<String>() {
        {
            add("Review_Article_Reply");
            add("Review_Comment_Reply");
            add("Review_Article_Support");
        }
    };

    // 需要单独获取数据的TaskInf
    private static final List<String> TaskInfDic = new ArrayList<String>() {
        {
            // Membership is tested with List.contains, so a targetAction must equal one of these
            // strings exactly, including case.
            add("Task_Student_Push1");
            add("Task_Student_Push2");
            add("Task_Student_Push3");
            add("Parent_Task_Comment");//任务评论
            add("Parent_Task_Support");//任务点赞
            add("Task_Student_Comment");
            add("Task_Teacher_Submit");//老师提交
        }
    };

    // 一键点击，尝试跳转到对应页面并更新消息状态
    public boolean goActivity(Context context, MessageListResponse.DataBean.MessageItemBean bean) {
        // Returns true only when a route was started; the false paths skip the status update
        // entirely. True comes back before any asynchronous lookup finishes, so a request that
        // fails later still counts as handled.
        boolean result = false;
        // Account and ban notices have no destination, so they return false without touching the
        // message status.
        if ("System_Account".equals(bean.targetAction)
                || "Warning_Ban".equals(bean.targetAction)
                ) {
            return result;
        }
        Log.e("test", "bean.targetAction:" + bean.targetAction);
        // An external redirect takes priority over every targetAction rule, but only with a
        // non-empty URL; redirectType 2 with an empty URL falls through to the targetAction
        // checks.
        if (bean.redirectType == 2 && !TextUtils.isEmpty(bean.redirectUrl)) {
            SingleWebActivity.newInstance(context, bean.redirectUrl);
        } else if (TaskInfDic.contains(bean.targetAction)) {
            // The task must exist before the status update and detail page; a null response or
            // null data shows a toast and opens nothing.
            manager.getStuTaskInfo(bean.targetId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<StuTaskInfoResponse>() {
                        @Override
                        public void onNext(StuTaskInfoResponse response) {
                            if (response != null && response.data != null) {
                                updateAppStudentDynamicStatus(context, bean.targetId, response);
                            } else {
                                UICToast.instance().showNormalToast("该任务不存在！");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Toast.makeText(context, "请求数据错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (BookInfDic.contains(bean.targetAction)) {
            // Opens the book comment page only when both the looked-up beCommentedId and the
            // message targetId are non-empty, otherwise the empty-state screen. Errors are ignored
            // silently here, unlike in the task branch.
            manager.getCommentByCommentId(bean.targetId, userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new BaseSubscriber<CommentResponse>() {
                        @Override
                        public void onNext(CommentResponse response) {
                            if (response != null
                                    && response.data != null
                                    && !TextUtils.isEmpty(response.data.beCommentedId)
                                    && !TextUtils.isEmpty(bean.targetId)
                                    ) {
                                EasyWebActivity.newInstance(context,
                                        WebUrlManager.getBookComment(response.data.beCommentedId, bean.targetId));
                            } else {
                                MessageEmptyActivity.newInstance(context, "书评详情");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } else if ("System_Resourse_Update_Aduiobook".equals(bean.targetAction)) {//系统消息，资源更新，跳转到听书页
            EasyWebActivity.newInstance(context, WebUrlManager.getHomepageAudioBooks());
        } else if ("System_Resourse_Update_Ebook".equals(bean.targetAction)) {//系统消息，资源更新，跳转到电子书页
            EasyWebActivity.newInstance(context, WebUrlManager.getHomepageAllBooks());
        } else if ("System_Release_Note".equals(bean.targetAction)
                || "System_Activity_Notice".equals(bean.targetAction)) {
            // These two actions build the information URL from the message's own id rather than
            // its targetId.
            EasyWebActivity.newInstance(context, WebUrlManager.getInformationDetailUrl(bean.id));
        } else if ("Task_Student_Article_Appraising".equals(bean.targetAction)) {//作品认证
            EasyWebActivity.newInstance(context,WebUrlManager.getHomepageGoodWorkInfo(bean.targetId));
        } else {
            // Unknown actions only show a hint toast and return false, so their message status
            // stays unchanged.
            Toast.makeText(context, "快去阅读器查看详情吧！", Toast.LENGTH_SHORT).show();
            return result;
        }

        // Only status 0 triggers an update. Example: a message with a groupId sends one group
        // request for userId, while one without a groupId is wrapped in a one-item list and sent
        // by id.
        if (bean.messageStatus == 0) {
            if (TextUtils.isEmpty(bean.groupId)) {
                List<MessageListResponse.DataBean.MessageItemBean> list = new ArrayList<>();
                list.add(bean);
                updateMessageStatus(list);
            } else {
                updateMessageStatus(new ReceiverMsgStatusUpdateRequest(bean.groupId, userId));
            }
        }
        result = true;
        return result;
    }

    /**
     * 更新学生动态状态后跳转到任务详情页
     */
    public void updateAppStudentDynamicStatus(final Context context, String idListString, final StuTaskInfoResponse result) {
        // Reached from goActivity with the message targetId as idListString. On success the
        // response body is ignored and getTaskInfoById continues with the earlier task response;
        // on error the chain stops with a toast.
        manager.updateAppStudentDynamicStatus(idListString)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        getTaskInfoById(context, result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请求数据错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 获取任务
     */
    public void getTaskInfoById(final Context context, final StuTaskInfoResponse result) {
        // If the filter returns true the method ends silently, so when reached through the chain
        // no page opens even though the dynamic status was already updated.
        if (FilterManger.instance().filter(new NetFilter())) {
            return;
        }
        // result and result.data must be non-null here; goActivity checks data before starting
        // this chain.
        manager.getTaskInfoById(result.data.taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskInfo>() {
                    @Override
                    public void onNext(ResponseTaskInfo responseTaskInfo) {
                        // ifReaction 0 selects the reader detail page and any other value the
                        // homework detail page; both URLs take the same task, book, dynamic and
                        // user ids plus the fetched task info.
                        if (result.data.ifReaction == 0) {
                            EasyWebActivity.newInstance(context,
                                    WebUrlManager.getStuReaderDetail(
                                            result.data.taskId,
                                            result.data.bookInfoId,
                                            result.data.dynamicId,
                                            result.data.userId,
                                            responseTaskInfo));
                        } else {
                            EasyWebActivity.newInstance(context,
                                    WebUrlManager.getStuHomeworkDetail(
                                            result.data.taskId,
                                            result.data.bookInfoId,
                                            result.data.dynamicId,
                                            result.data.userId,
                                            responseTaskInfo));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(context, "请求数据错误，请稍后重试！", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    // 批量获取需要更新的消息id列表并更新
    public void updateMessageStatus(List<MessageListResponse.DataBean.MessageItemBean> resultDataBeans) {
        // Example: three items with statuses 0, 1, 0 produce one request holding the first and
        // third ids; an empty list returns before any request is built.
        if (resultDataBeans.size() <= 0) return;
        // All selected ids go into this one request built with userId, so a single call covers the
        // whole batch.
        MessageStatusRequest request = new MessageStatusRequest(-2, userId);
        for (MessageListResponse.DataBean.MessageItemBean bean : resultDataBeans) {
            if (bean.messageStatus == 0) {
                request.idList.add(bean.id);
            }
        }
        updateMessageStatus(request);
    }

    private void updateMessageStatus(MessageStatusRequest request) {
        // Covers the case where every item already had a non-zero status, so no request is sent
        // with an empty idList.
        if (request.idList.size() <= 0) return;
        // Result and error are both discarded, so a failed update gives the caller no feedback.
        manager.updateMessageStatus(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }

    // 按分组更新消息状态
    private void updateMessageStatus(ReceiverMsgStatusUpdateRequest request) {
        // Handled the same way as the id-based update; the request carries the group id and
        // userId, and no size check applies.
        manager.updateMsgStatusByGroupId(request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResponseBody responseBody) {
                    }
                });
    }
}
