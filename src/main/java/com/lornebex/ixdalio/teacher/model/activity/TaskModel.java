/*
 * Provides task operations (book lists, teaching classes, publishing, comments, chapter question
 * checks and locally saved drafts) that report to BaseModel listeners through notifySuccess and
 * notifyError. Each network call goes through the Dagger-injected DataManager, runs on the RxJava
 * io scheduler and delivers on the Android main thread. Most network calls first ask FilterManger
 * to filter a NetFilter and stop when that returns true. Local state lives in LitePal tables:
 * unfinished comments keyed by work_id, saved releases keyed by user and task type, and the
 * selected-question set. resetSelectQus rewrites that set through saveQu before
 * getAllSelectedQuestion reads it back.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;
import android.util.Log;

import com.app.base.tool.log.DLog;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionItemBean;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.data.db.DBTaskQuestion;
import com.lornebex.ixdalio.teacher.data.db.DBTaskQuestionAnswer;
import com.lornebex.ixdalio.teacher.data.db.DBTaskRelease;
import com.lornebex.ixdalio.teacher.data.db.DBWorkComment;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestPublishTask;
import com.lornebex.ixdalio.teacher.net.request.RequestSendTaskNotices;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskComment;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskCreate;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponsePublishTask;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskBookList;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskQuestionList;
import com.lornebex.ixdalio.teacher.net.response.ResponseTeachClass;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Results are untyped, so listeners tell them apart by the object passed to notifySuccess: a
 * TaskList, a response object, a Boolean, a SelectedQuestionS, or status strings such as
 * "publish_success" and "comment_save".
 */
public class TaskModel extends BaseModel {
    /**
     * Set by the constructor's injection, and every server request in this class goes through it,
     * so it must be filled before any such call.
     */
    @Inject
    protected DataManager manager;
    
    public TaskModel() {
        // Injection runs at construction, so a TaskModel made with new can issue requests right
        // away.
        DaggerModelComponent.create().inject(this);
    }

    //没关卡的书
    public static final String STATUS_BOOKSTORE = "bookStore";
    //有关卡带自测题的电子课本
    public static final String STATUS_LOCALESSAY = "localEssay";
    //有关卡不带自测题的电子课本
    public static final String STATUS_LOCALBOOK = "localLibrary";

    /**
     * Passes bookStatus (one of the STATUS_ constants), an empty string, bookIdEd and count
     * straight to the server. When the filter blocks, it returns with no callback at all, unlike
     * the publish calls.
     */
    public void getTaskBookList(String bookStatus, int bookIdEd, int count) {
        if(FilterManger.instance().filter(new NetFilter()))
            return;
        manager.getTaskBookList(bookStatus,"",bookIdEd,count)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskBookList>(){

                    @Override
                    public void onNext(ResponseTaskBookList taskBookList) {
                        super.onNext(taskBookList);
                        // A null response or null data produces no callback.
                        if(taskBookList!=null&&taskBookList.data!=null){
                            List<TaskBookBean> bookList =taskBookList.data.list;
                            // An empty page is reported with isLastPage true, whatever the
                            // server's paging says, so a caller reading isLastPage sees true.
                            if(bookList.isEmpty()){
                                notifySuccess(new TaskList(true,new ArrayList<>()));
                            }else {

                                // A non-empty page takes its last-page flag from the server's
                                // paging block.
                                notifySuccess(new TaskList(taskBookList.data.paging.isLastPage,bookList));
                            }
                        }
                    }
                });
    }

    /**
     * The value getTaskBookList hands to listeners: one page of books and whether it was the last
     * page.
     */
    public static class TaskList{
        public boolean isLastPage;
        public List<TaskBookBean> list;

        public TaskList(){
        }

        public TaskList(boolean isLastPage, List<TaskBookBean> list){
            this.isLastPage = isLastPage;
            this.list = list;
        }
    }


    /**
     * Passes the whole ResponseTeachClass on only when it and its data are non-null. A blocked
     * filter or an empty response produces no success callback.
     */
    public void getTeachClass() {
        if(FilterManger.instance().filter(new NetFilter()))
            return;
        manager.getTeachClass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTeachClass>() {
                    @Override
                    public void onNext(ResponseTeachClass o) {
                        if(o!=null&&o.data!=null) {
                            notifySuccess(o);
                        }
                    }
                });
    }

    /**
     * Creates a task. A response with code 200 yields "publish_new_task_success", and a response
     * with any other code reaches neither listener callback.
     */
    public void publishNewTask(RequestTaskCreate requestTaskCreate){
        if(FilterManger.instance().filter(new NetFilter())) {
            // Even when blocked, the caller hears back, through an Exception whose message is
            // "net_error".
            notifyError(new Exception("net_error"));
            return;
        }
        manager.publishNewTask(requestTaskCreate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponsePublishTask>() {
                    @Override
                    public void onNext(ResponsePublishTask o) {
                        if(o != null && o.code == 200){
                            notifySuccess("publish_new_task_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // BaseSubscriber's own error handling runs first, then listeners receive
                        // the same Throwable.
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Same flow as publishNewTask but with a RequestPublishTask, reporting "publish_success" on
     * code 200.
     */
    public void publishTask(RequestPublishTask requestTaskCreate) {
        if(FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.publishTask(requestTaskCreate)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponsePublishTask>() {
                    @Override
                    public void onNext(ResponsePublishTask s) {
                        if(s != null && s.code == 200){
                            notifySuccess("publish_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * A failed update is reported through notifyError, like the other publish calls.
     */
    public void updatePublishTask(RequestTaskCreate task){
        if(FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        // Sent through DataManager.updatePublisherTask, and code 200 yields
        // "update_publish_success".
        manager.updatePublisherTask(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponsePublishTask>(){
                    @Override
                    public void onNext(ResponsePublishTask s) {
                        if(s != null && s.code == 200){
                             notifySuccess("update_publish_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Posts notices and ignores the response body. It does not consult the filter and does not
     * notify listeners.
     */
    private void sendTaskNotices(RequestSendTaskNotices task) {
        manager.sendTaskNotices(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {

                    }
                });
    }

    /**
     * Delivers the ResponseTaskInfo when it and its data are non-null. Errors are only logged, so
     * listeners get no error callback and a blocked filter is silent too.
     */
    public void getTaskInfoById(String taskId){
        if(FilterManger.instance().filter(new NetFilter()))
            return;
        manager.getTaskInfoById(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskInfo>() {
                    @Override
                    public void onNext(ResponseTaskInfo o) {
                        if(o!=null&&o.data!=null){
                            o.data.taskContent = o.data.taskContent;
                            notifySuccess(o);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test",""+e.toString());
                    }
                });
    }


    /**
     * Linear scan comparing id with each bean's id. id must be non-null because equals is called
     * on it, and an empty list returns false; for example, ids "3","7" with id "7" returns true at
     * the second element.
     */
    private boolean containsTeachClass(List<TeachClassBean> list,String id){
        for (int i = 0; i < list.size(); i++) {
            if(id.equals(list.get(i).id)){
                return true;
            }
        }
        return false;
    }

    /**
     * Code 200 yields "comment_success", while a blocked filter or a failed request goes to
     * notifyError.
     */
    public void sendTaskComment(RequestTaskComment taskComment) {
        if(FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        taskComment.setComment(taskComment.getComment());
        manager.sendTaskComment(taskComment)
               .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse o) {
                        if(o!=null&&o.code==200) {
                            notifySuccess("comment_success");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Queries LitePal synchronously on the calling thread. With a non-empty work_id, listeners get
     * the stored draft when one exists and otherwise the comment passed in, so there is a callback
     * either way.
     */
    public void getUnCompletedCommentInfo(DBWorkComment taskComment) {
        if (TextUtils.isEmpty(taskComment.work_id)) return;
        DBWorkComment dbUnCompletedComment = LitePal.where("work_id=?",taskComment.work_id).findFirst(DBWorkComment.class);
        notifySuccess(dbUnCompletedComment!=null? dbUnCompletedComment :taskComment);
    }

    public void saveUnCompletedComment(DBWorkComment taskComment) {
        if (TextUtils.isEmpty(taskComment.work_id)) return;
        // LitePal updates the rows matching this work_id, or inserts a new row when none matches,
        // so repeated saves for one work do not add rows.
        taskComment.saveOrUpdate("work_id=?", taskComment.work_id);
        notifySuccess("comment_save");
    }

    /**
     * Removes every stored draft for the work_id without notifying listeners, and an empty work_id
     * is ignored.
     */
    private void delCompletedComment(DBWorkComment taskComment){
        if (TextUtils.isEmpty(taskComment.work_id)) return;
        LitePal.deleteAll(DBWorkComment.class,"work_id=?", taskComment.work_id);
    }

    /**
     * Passes 1 and 1 as the last two request arguments, so only whether any question comes back
     * matters. A non-empty list reports true, while a null response, a non-200 code or a null or
     * empty list all report false.
     */
    public void checkBookHaveQuestions(String chapterId) {
        if(FilterManger.instance().filter(new NetFilter())) {
            notifyError(new Exception("net_error"));
            return;
        }
        manager.getQuestionsByBookId(chapterId,1,1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskQuestionList>() {
                    @Override
                    public void onNext(ResponseTaskQuestionList questionList) {
                        if(questionList!=null&&questionList.code==200){
                            if(questionList.data.list!=null&&questionList.data.list.size()>0){
                                notifySuccess(true);
                            }else {
                                notifySuccess(false);
                            }
                        }else {
                            notifySuccess(false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Runs the lookup on the io thread, matching task_type as text: servicetype 2 is compared with
     * "2". UserConfig.getCurrentUser() must return a user, because its userId is read directly.
     */
    public void getSavedTaskInfo(int servicetype) {
        Observable.create(new Observable.OnSubscribe<DBTaskRelease>() {
            @Override
            public void call(Subscriber<? super DBTaskRelease> subscriber) {
                DBTaskRelease task = LitePal.where("user_id=? and task_type=?",
                        UserConfig.getCurrentUser().userId,""+servicetype)
                        .findFirst(DBTaskRelease.class);
                // No row, or a row with an empty book_id, emits nothing, so listeners are not
                // called.
                if(task==null||TextUtils.isEmpty(task.book_id)) return;
                Log.e("test",""+task.toString());
                subscriber.onNext(task);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<DBTaskRelease>(){
                    @Override
                    public void onNext(DBTaskRelease o) {
                        notifySuccess(o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test",e.toString());
                    }
                });
    }

    /**
     * Rebuilds TaskQuestionBeans from the two local tables on the io thread: each stored question
     * is joined to the answers whose questionid matches, and those answers are copied into
     * TaskQuestionItemBeans.
     */
    public void getAllSelectedQuestion(){
        Observable.create(new Observable.OnSubscribe<TaskQuestionModel.SelectedQuestionS>(){
            @Override
            public void call(Subscriber<? super TaskQuestionModel.SelectedQuestionS> subscriber) {
                List<DBTaskQuestion> dbTaskQuestionList = LitePal.findAll(DBTaskQuestion.class);
                if(dbTaskQuestionList!=null){
                    DLog.e("test","questions != null");
                    List<TaskQuestionBean> questionBeans = new ArrayList<>();
                    for (DBTaskQuestion q :dbTaskQuestionList) {
                        // One query per question, with no ordering requested, so options come back
                        // in whatever order LitePal returns them.
                        List<DBTaskQuestionAnswer> optionsList = LitePal.where("questionid=?",q.getQuestionId())
                                .find(DBTaskQuestionAnswer.class);
                        List<TaskQuestionItemBean> beanList = new ArrayList<>();
                        for (DBTaskQuestionAnswer o:optionsList) {
                            beanList.add(new TaskQuestionItemBean(o.getContent(),o.getIsCorrect(),o.getOptionId(),o.getOrderNo()));
                        }
                        questionBeans.add(new TaskQuestionBean(q.getBookdigestText(),q.getContent(),
                                q.getCorrectAnswer(),q.getIsChoices(),beanList,q.getOrderNo(),
                                q.getQuestionId(),q.getResearchDimension()));
                    }
                    // The count is the number of stored question rows, which matches
                    // questionBeans.size().
                    subscriber.onNext(new TaskQuestionModel.SelectedQuestionS(questionBeans,dbTaskQuestionList.size()));
                }else {
                    notifySuccess(new TaskQuestionModel.SelectedQuestionS());
                }
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseSubscriber<TaskQuestionModel.SelectedQuestionS>(){
              @Override
              public void onNext(TaskQuestionModel.SelectedQuestionS o) {
                  notifySuccess(o);
              }

              @Override
              public void onError(Throwable e) {
                  super.onError(e);
                  notifyError(e);
                  Log.e("test",""+e.toString());
              }
          });
    }

    /**
     * Replaces the stored selection on the io thread. Listeners then receive what
     * getAllSelectedQuestion reloads rather than the list passed in, and a failure while saving
     * goes to notifyError.
     */
    public void resetSelectQus(List<TaskQuestionBean> taskQuestionBeans){
        Observable.create(new Observable.OnSubscribe<Boolean>(){

            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                saveQu(taskQuestionBeans);
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new BaseSubscriber<Boolean>(){
              @Override
              public void onNext(Boolean aBoolean) {
                  //保存之后再查询出来给页面，保证页面是从数据库中读取
                  getAllSelectedQuestion();
              }

              @Override
              public void onError(Throwable e) {
                  super.onError(e);
                  notifyError(e);
              }
          });
    }

    /**
     * Clears both tables first, so afterwards the store holds exactly the given list, and an empty
     * list leaves both tables empty. Each answer row carries its question's id, which is the key
     * getAllSelectedQuestion uses to join them back; two questions with four options each give 2
     * question rows and 8 answer rows.
     */
    private void saveQu(List<TaskQuestionBean> taskQuestionBeans){
        LitePal.deleteAll(DBTaskQuestion.class);
        LitePal.deleteAll(DBTaskQuestionAnswer.class);
        List<DBTaskQuestion> dbTaskQuestionList = new ArrayList<>();
        List<DBTaskQuestionAnswer> optionList = new ArrayList<>();
        for (TaskQuestionBean q : taskQuestionBeans) {
            dbTaskQuestionList.add(new DBTaskQuestion(q.getBookdigestText(),q.getContent(),
                    q.getCorrectAnswer(),q.getIsChoices(),q.getOrderNo(),q.getQuestionId(),q.getResearchDimension()));
            for (TaskQuestionItemBean ans : q.getOptionList()) {
                optionList.add(new DBTaskQuestionAnswer(q.getQuestionId(),
                        ans.getContent(),ans.getIsCorrect(),ans.getOptionId(),ans.getOrderNo()));
            }
        }
        // Both bulk saves run only after both lists are fully built.
        LitePal.saveAll(dbTaskQuestionList);
        LitePal.saveAll(optionList);
    }
}
