/*
 * Wraps the teacher-side read-along endpoints of an injected DataManager: each public request
 * method runs one call and hands a usable response to notifySuccess, with a toast for most
 * failures. Every request method first asks FilterManger to filter a new NetFilter and returns
 * with no callback at all when that answers true. Calls subscribe on the RxJava io scheduler and
 * deliver on the Android main thread, so toasts and notifySuccess run on the UI thread. Listeners
 * tell results apart by response class, plus a flag string for the operations that only get back a
 * BaseResponse. The grade tabs built by getDefaultBookListTab carry the keys that
 * getAccompanyBookList looks up in GradeAreaMap.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.text.TextUtils;

import com.app.base.tool.log.DLog;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.CompanyReadTabBean;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.ixdalio.teacher.net.request.RequestGetPushEndTime;
import com.lornebex.ixdalio.teacher.net.request.RequestSendMessageToStudents;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadAccuracyList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadCheckpointList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadConfig;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadPlanTop;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyUserReadDetails;
import com.lornebex.ixdalio.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.ixdalio.teacher.net.response.ResponseCompanyReadSpeedRule;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetAnswerDetails;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetPushEndTime;
import com.lornebex.ixdalio.teacher.net.response.ResponseReadActions;
import com.lornebex.ixdalio.teacher.net.response.ResponseTeachClass;
import com.lornebex.ixdalio.teacher.net.response.StringResponse;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Keeps no per-request state; each call builds its own subscriber. Results are delivered in
 * whatever order their requests complete, so two calls in flight may notify in either order.
 */
public class AccompanyReadModel extends BaseModel {
    /**
     * Filled in by the Dagger component in the constructor. Every request method dereferences it,
     * so injection must finish before any request is made.
     */
    @Inject
    protected DataManager manager;
    /**
     * Maps a grade-area flag to its begin/end grade pair. Only the three ranged flags are put, so
     * FLAG_ALL (0) or any other key gets null and falls back to the unfiltered book list. The
     * double-brace initializer builds an anonymous HashMap subclass; the map is public, static and
     * mutable, so a put anywhere changes lookups for every instance.
     */
    public static HashMap<Integer, GRADE_AREA> GradeAreaMap = new HashMap<Integer, GRADE_AREA>() {
        {
            // Each key equals the upper grade of its range: flag 4 maps to 3..4, flag 6 to 5..6
            // and flag 9 to 7..9.
            put(GRADE_AREA.FLAG_3_TO_4,new GRADE_AREA(3, 4));
            put(GRADE_AREA.FLAG_5_TO_6,new GRADE_AREA(5, 6));
            put(GRADE_AREA.FLAG_7_TO_9,new GRADE_AREA(7, 9));
        }
    };
    /**
     * Injection must happen here, before any request method runs, because every request goes
     * through manager.
     */
    public AccompanyReadModel() {
        DaggerModelComponent.create().inject(this);
    }

    /**
     * Fetches the class list. It is called directly and is also chained from
     * getAccompanyReadDefaultConfig and getDefaultBookListTab after their own results.
     */
    public void getTeachClass() {
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        // subscribeOn moves the call onto an io thread and observeOn brings onNext back to the
        // Android main thread; the toasts and notifySuccess calls throughout this class depend on
        // that.
        manager.getTeachClass()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTeachClass>() {
                    @Override
                    public void onNext(ResponseTeachClass responseTeachClass) {
                        // A null response or null data is dropped without a toast, so a listener
                        // waiting for ResponseTeachClass simply gets no callback.
                        if (responseTeachClass == null || responseTeachClass.data == null)
                            return;
                        notifySuccess(responseTeachClass);
                    }
                });
    }

    /**
     * Chooses between the graded and ungraded endpoints by looking gradeAreaType up in
     * GradeAreaMap. For example 6 yields begin 5 and end 6 and calls
     * getTypeAccompanyBookList(index, pageSize, 5, 6); 0 (FLAG_ALL) or an unknown value such as 7
     * yields null and requests all books with the same paging.
     */
    public void getAccompanyBookList(int gradeAreaType,int index, int pageSize) { // 获取点读绘本列表
        DLog.e("gradeAreaType="+gradeAreaType);
        GRADE_AREA grade_area = GradeAreaMap.get(gradeAreaType);
        if(grade_area != null){
            getTypeAccompanyBookList(index, pageSize,grade_area.begin,grade_area.end);
        }else{
            getAccompanyBookList(index, pageSize);
        }
    }

    /**
     * index and pageSize pass through to the manager unchanged; nothing here validates them.
     */
    public void getAccompanyBookList(int index, int pageSize) { // 获取点读绘本列表
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAllAccompanyBookList(index, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyBookList>() {
                    @Override
                    public void onNext(ResponseAccompanyBookList responseAccompanyBookList) {
                        // Same silent drop as getTeachClass: a null response or null data produces
                        // no callback, while a non-null but empty data is still forwarded.
                        if (responseAccompanyBookList == null || responseAccompanyBookList.data == null)
                            return;
                        notifySuccess(responseAccompanyBookList);
                    }
                });
    }
    /**
     * begin and end come from a GRADE_AREA entry when reached through the three-argument overload,
     * but a caller may pass any pair directly.
     */
    public void getTypeAccompanyBookList(int index, int pageSize,int begin,int end) { // 根据等级获取点读绘本列表
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getTypeAccompanyBookList(index, pageSize,begin,end)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyBookList>() {
                    @Override
                    public void onNext(ResponseAccompanyBookList responseAccompanyBookList) {
                        if (responseAccompanyBookList == null || responseAccompanyBookList.data == null)
                            return;
                        notifySuccess(responseAccompanyBookList);
                    }
                });
    }
    /**
     * bookName goes to the manager as given; a null or empty name is not checked here.
     */
    public void searchAccompanyBookList(int index, int pageSize,String bookName) { // 搜索点读绘本
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.searchAccompanyBookList(index, pageSize,bookName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyBookList>() {
                    @Override
                    public void onNext(ResponseAccompanyBookList responseAccompanyBookList) {
                        if (responseAccompanyBookList == null || responseAccompanyBookList.data == null)
                            return;
                        notifySuccess(responseAccompanyBookList);
                    }
                });
    }
    // 教师-点读任务 发布
    public void submitAccompanyReadPlan(AccompanyReadContentBean requestBean){
        // When the filter answers true the publish is abandoned silently, with none of the failure
        // toasts below.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.submitAccompanyReadPlanNew(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    // This is the only request method whose onError shows a toast; the others
                    // either don't override onError or only call super, leaving the user with no
                    // message on a transport failure.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UICToast.instance().showNormalToast("发布失败");
                    }

                    @Override
                    public void onNext(BaseResponse responseBean) {
                        if(responseBean != null){
                            // Only code 200 counts as success. The raw BaseResponse is forwarded
                            // without a flag, unlike edit, delete and send-message, which wrap
                            // their BaseResponse into a tagged StringResponse.
                            if (responseBean.code == 200) {
                                notifySuccess(responseBean);
                            }else{
                                // A non-empty server message replaces the default text;
                                // TextUtils.isEmpty treats both null and "" as empty, so either
                                // falls back to the default.
                                String message = "发布失败";
                                if(!TextUtils.isEmpty(responseBean.message)){
                                    message = responseBean.message;
                                }
                                UICToast.instance().showNormalToast(message);
                            }
                        }else{
                            UICToast.instance().showNormalToast("发布失败");
                        }
                    }
                });
    }

    // 教师-点读任务-编辑点读任务（单个）
    public void editAccompanyReadPlan(AccompanyReadContentBean requestBean){
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.editAccompanyReadPlanNew(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse responseBean) {
                        if(responseBean != null){
                            if (responseBean.code == 200) {
                                // The BaseResponse is copied into a StringResponse tagged
                                // EDIT_SUCCESS so a listener can tell an edit from a delete or a
                                // reminder, which also come back as BaseResponse and are tagged
                                // with their own flags.
                                StringResponse response = new StringResponse();
                                response.code = responseBean.code;
                                response.message = responseBean.message;
                                response.flag = "EDIT_SUCCESS";
                                notifySuccess(response);
                            }else{
                                // On a non-200 code the server message is shown, or the generic
                                // text when it is null or empty, and no listener is notified.
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    // ------------------点读详情页面-----------------------
    // 老师查看点读 默认配置接口
    public void getAccompanyReadDefaultConfig(String bookId,boolean isGetClassList,boolean isChangeBook){
        // isGetClassList and isChangeBook are captured by the subscriber and read only when the
        // response arrives.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyReadDefaultConfig(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadConfig>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadConfig responseBean) {
                        // A null response or null data shows a toast but does not return, so the
                        // class-list step below still runs.
                        if(responseBean == null || responseBean.data == null){
                            UICToast.instance().showNormalToast("数据错误");
                        }else{
                            // isChangeBook is stamped on the response so the listener receives the
                            // caller's intent together with the result instead of it being stored
                            // on the model.
                            responseBean.isChangeBook = isChangeBook;
                            notifySuccess(responseBean);
                        }
                        // The class list is requested only after the config result has been
                        // handled, so its callback can only arrive after the config one. This runs
                        // even when the config was null, but not when the request ended in
                        // onError, since only onNext reaches here.
                        if(isGetClassList)
                            getTeachClass();
                    }
                });
    }
    // 老师查看点读 查看检阅
    public void getAccompanyReadCheckpointList(String unitId,String clsId,int pageIndex,int pageSize){
        // All four arguments pass straight to the manager; the checkpoint list is paged by
        // pageIndex and pageSize.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyReadCheckpointList(unitId,clsId,pageIndex,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadCheckpointList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadCheckpointList responseBean) {
                        // Unlike the code-checked methods further down, this one tests only for a
                        // null response or null data and never reads the code field.
                        if(responseBean == null || responseBean.data == null){
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }else{
                            notifySuccess(responseBean);
                        }
                    }
                });
    }

    // 老师查看点读 正确率统计
    public void getAccompanyReadAccuracyList(String unitId,String clsId,int pageIndex,int pageSize){
        // Handled exactly like the checkpoint list: same arguments, a data-null check, a toast
        // when data is missing, and a distinct response class for the listener.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyReadAccuracyList(unitId,clsId,pageIndex,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadAccuracyList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadAccuracyList responseBean) {
                        if(responseBean == null || responseBean.data == null){
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }else{
                            notifySuccess(responseBean);
                        }
                    }
                });
    }

    // -------------点读任务列表页面接口--------------------
    // 老师点读任务
    public void getAccompanyReadList(int pageIndex,int pageSize){
        // Paged task list with the same data-null check; a null page shows a toast and produces no
        // callback.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyReadList(pageIndex,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadList>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadList responseBean) {
                        if(responseBean == null || responseBean.data == null){
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }else{
                            notifySuccess(responseBean);
                        }
                    }
                });
    }

    // 编辑点读任务 获取点读任务详情
    public void getAccompanyReadInfo(String readId){
        // Detail of one task, read when editing it; forwarded only when both the response and its
        // data are present.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyReadInfo(readId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadInfo responseBean) {
                        if(responseBean == null || responseBean.data == null){
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }else{
                            notifySuccess(responseBean);
                        }
                    }
                });
    }

    // 老师点读任务-删除点读任务列表
    public void deleteAccompanyRead(String readId,int position){
        // The result is reported as a StringResponse tagged DELETE_SUCCESS that carries only the
        // code and message of the server reply.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.deleteAccompanyRead(readId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse  responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                StringResponse response = new StringResponse();
                                response.code = responseBean.code;
                                response.message = responseBean.message;
                                response.flag = "DELETE_SUCCESS";
                                notifySuccess(response);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    // 点读任务-手动结束/开始点读任务
    public void putAccompanyReadStatus(RequestControlAccompanyRead requestBean,int position){
        // Sends the start/stop request bean as given and answers with ResponseChangeComPlanStatus
        // on success.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.putAccompanyReadStatus(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseChangeComPlanStatus>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseChangeComPlanStatus responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                // position is copied onto the response so the listener gets back
                                // the position it passed in, without keeping its own record of the
                                // pending request.
                                responseBean.position = position;
                                notifySuccess(responseBean);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }
    //新发布点读
    public void getCompanyReadPlanContent(){
        // Takes no arguments. Success is judged by code 200 alone, so a 200 response with null
        // data is still forwarded.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getCompanyReadPlanContent()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyReadPlanTop>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyReadPlanTop responseAccompanyReadPlanTop) {
                        if(responseAccompanyReadPlanTop != null){
                            if(responseAccompanyReadPlanTop.code == 200){
                                notifySuccess(responseAccompanyReadPlanTop);
                            }else{
                                if(TextUtils.isEmpty(responseAccompanyReadPlanTop.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseAccompanyReadPlanTop.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }
    // ---------------- -正确率详情 错误率 --------------
    // 老师查看点读 查看答案解析
    public void getAnswerDetails(String classId,String unitId,String userId){
        // The three ids pass through unchanged. As in the other code-checked methods, a 200
        // response is forwarded whatever its data holds.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAnswerDetails(classId,unitId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetAnswerDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseGetAnswerDetails responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                notifySuccess(responseBean);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    // 老师在点读详情页面-答案详情页面内一键提醒单个错误读音的学生
    public void sendMessageToStudents(RequestSendMessageToStudents requestBean){
        // The request bean goes through as given; success is reported with the third
        // StringResponse flag, SEND_MESSAGE_SUCCESS.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.sendMessageToStudents(requestBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<BaseResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                StringResponse response = new StringResponse();
                                response.code = responseBean.code;
                                response.message = responseBean.message;
                                response.flag = "SEND_MESSAGE_SUCCESS";
                                notifySuccess(response);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    // 老师查看点读 查看答案解析 获取学生答题详情
    public void getUserAnswerInfo(String classId,String unitId,String userId){
        // Takes the same three ids as getAnswerDetails but answers with
        // ResponseAccompanyUserAnswerInfo, so both can be in flight and the listener separates
        // them by class.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getUserAnswerInfo(classId,unitId,userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyUserAnswerInfo>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyUserAnswerInfo responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                notifySuccess(responseBean);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    // ----------------错误率统计-------------------
    //点读--错误率统计
    public void getAccompanyUserReadDetails(String unitId,String clsId,String comReadId,final String typeName,int page,int pageSize){
        // Paged overload. It and the four-argument overload below both deliver
        // ResponseAccompanyUserReadDetails, so a listener cannot tell from the type which of them
        // answered.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyUserReadDetails(unitId,clsId,comReadId,typeName,page,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyUserReadDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyUserReadDetails responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                notifySuccess(responseBean);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    //点读--老师点读任务对应的错误率统计详情
    public void getAccompanyUserReadDetails(String unitId,String clsId,String comReadId,final String typeName){
        // Calls the manager's four-argument variant with no page or size; the response handling is
        // identical to the paged overload.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyUserReadDetails(unitId,clsId,comReadId,typeName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseAccompanyUserReadDetails>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseAccompanyUserReadDetails responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                notifySuccess(responseBean);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    /**
     * 获取伴读配音时长限制
     */
    public void getCompanyReadSpeedRule(){
        // No filter bypass here, but also no null or code check: whatever onNext receives,
        // including null or a non-200 reply, goes straight to notifySuccess, so checking it is
        // left to the listener.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;

        manager.getCompanyReadSpeedRule()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseCompanyReadSpeedRule>() {
                    @Override
                    public void onNext(ResponseCompanyReadSpeedRule responseCompanyReadSpeedRule) {
                        notifySuccess(responseCompanyReadSpeedRule);
                    }
                });
    }


    /**
     * 获取推送结束时间
     */
    public void getPushEndTime(RequestGetPushEndTime requestGetPushEndTime){
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        // The request bean goes through as given; as with the speed rule, the response is
        // forwarded unchecked, null included.
        manager.getPushEndTime(requestGetPushEndTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseGetPushEndTime>() {
                    @Override
                    public void onNext(ResponseGetPushEndTime responseGetPushEndTime) {
                        notifySuccess(responseGetPushEndTime);
                    }
                });
    }

    // 老师查看感知能力 学生互动记录
    public void getAccompanyReadActionList(String readId,String userId,String mainId,int currentPage,int pageSize){
        // All five arguments pass through unchanged, with currentPage and pageSize paging the
        // interaction records.
        if (FilterManger.instance().filter(new NetFilter()))
            return ;
        manager.getAccompanyReadActionList(readId,userId,mainId,currentPage,pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseReadActions>() {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onNext(ResponseReadActions responseBean) {
                        if(responseBean != null){
                            if(responseBean.code == 200){
                                notifySuccess(responseBean);
                            }else{
                                if(TextUtils.isEmpty(responseBean.message)){
                                    UICToast.instance().showNormalToast("数据错误");
                                }else{
                                    UICToast.instance().showNormalToast(responseBean.message);
                                }
                                return;
                            }
                        }else{
                            UICToast.instance().showNormalToast("数据错误");
                            return;
                        }
                    }
                });
    }

    /**
     * Builds the grade tabs locally, with no request and no filter check, so the tabs are
     * delivered even when the filter would stop requests; the class list is then requested through
     * getTeachClass, which does consult the filter.
     */
    public void getDefaultBookListTab() {
        List<CompanyReadTabBean> list = new ArrayList<>();
        CompanyReadTabBean root = new CompanyReadTabBean();
        root.name = "全部年级";
        // The gradeAreaType values 0, 4, 6 and 9 set on these tabs are the keys
        // getAccompanyBookList(int, int, int) looks up; 0 has no map entry and so selects the full
        // list.
        root.gradeAreaType = GRADE_AREA.FLAG_ALL;
        list.add(root);
        CompanyReadTabBean one = new CompanyReadTabBean();
        one.name = "3-4年级";
        one.gradeAreaType = GRADE_AREA.FLAG_3_TO_4;
        list.add(one);
        CompanyReadTabBean two = new CompanyReadTabBean();
        two.name = "5-6年级";
        two.gradeAreaType = GRADE_AREA.FLAG_5_TO_6;
        list.add(two);
        CompanyReadTabBean three = new CompanyReadTabBean();
        three.name = "7-9年级";
        three.gradeAreaType = GRADE_AREA.FLAG_7_TO_9;
        list.add(three);
        // The list is wrapped in ResponseCompanyReadTabs so it can travel through notifySuccess
        // like a server result and be recognised by its class.
        ResponseCompanyReadTabs response = new ResponseCompanyReadTabs();
        response.list = list;
        notifySuccess(response);
        // Runs after the tabs are notified, so the tab callback always comes before any class-list
        // callback.
        getTeachClass();
    }

    /**
     * Local carrier for the tab list. The field starts as an empty list, and getDefaultBookListTab
     * replaces it with the four built tabs.
     */
    public static class ResponseCompanyReadTabs{
        public List<CompanyReadTabBean> list = new ArrayList<>();
    }

    /**
     * Holds one begin/end grade pair, plus the flag constants used as GradeAreaMap keys and as tab
     * types; the flags are not stored on instances.
     */
    public static class GRADE_AREA{
        /**
         * FLAG_ALL is never put into GradeAreaMap, and that absence is what routes it to the
         * unfiltered book list.
         */
        public static final int FLAG_ALL = 0;
        public static final int FLAG_3_TO_4 = 4;
        public static final int FLAG_5_TO_6 = 6;
        public static final int FLAG_7_TO_9 = 9;
        /**
         * begin and end are sent as the grade bounds to getTypeAccompanyBookList; nothing here
         * checks that begin does not exceed end.
         */
        public int begin;
        public int end;

        /**
         * Leaves both bounds at 0.
         */
        public GRADE_AREA() {
        }

        public GRADE_AREA(int begin, int end) {
            this.begin = begin;
            this.end = end;
        }
    }
}
