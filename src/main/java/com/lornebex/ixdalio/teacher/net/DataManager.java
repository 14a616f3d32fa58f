/*
 * Gives the rest of the app one injectable entry point to the server calls of three service
 * interfaces. Each public method takes its arguments, at most adds a fixed value or the current
 * user's id, and returns the Observable that CommonService, BusinessService or EvaluateService
 * produces for the matching call. Most methods go to CommonService. The two multipart uploads and
 * the city lookup go to BusinessService, and the evaluation report, student search and supervision
 * calls go to EvaluateService. The only state is the three service references set by the injected
 * constructor. No method subscribes or catches errors, so threading, error handling and consuming
 * the result all fall to whoever subscribes to the returned Observable.
 */
package com.lornebex.ixdalio.teacher.net;

import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.VoiceNoteBean;
import com.lornebex.ixdalio.teacher.data.db.DBAudioProgress;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBReadDuration;
import com.lornebex.ixdalio.teacher.net.api.BusinessService;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.api.EvaluateService;
import com.lornebex.ixdalio.teacher.net.request.ClearMessageRequest;
import com.lornebex.ixdalio.teacher.net.request.MessageStatusRequest;
import com.lornebex.ixdalio.teacher.net.request.ReceiverMsgStatusUpdateRequest;
import com.lornebex.ixdalio.teacher.net.request.RequestAddBook;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyMaterialGoods;
import com.lornebex.ixdalio.teacher.net.request.RequestBuyVirtualGoods;
import com.lornebex.ixdalio.teacher.net.request.RequestCheckVerifyCode;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityComment;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicReply;
import com.lornebex.ixdalio.teacher.net.request.RequestCommunityTopicTalk;
import com.lornebex.ixdalio.teacher.net.request.RequestControlAccompanyRead;
import com.lornebex.ixdalio.teacher.net.request.RequestDelBookShelf;
import com.lornebex.ixdalio.teacher.net.request.RequestFeedBack;
import com.lornebex.ixdalio.teacher.net.request.RequestGetPushEndTime;
import com.lornebex.ixdalio.teacher.net.request.RequestLogin;
import com.lornebex.ixdalio.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.ixdalio.teacher.net.request.RequestPublishTask;
import com.lornebex.ixdalio.teacher.net.request.RequestRegister;
import com.lornebex.ixdalio.teacher.net.request.RequestSendMessageToStudents;
import com.lornebex.ixdalio.teacher.net.request.RequestSendTaskNotices;
import com.lornebex.ixdalio.teacher.net.request.RequestShelfBookById;
import com.lornebex.ixdalio.teacher.net.request.RequestSuperviseStu;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskComment;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskCreate;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateBookShelf;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateUserPassword;
import com.lornebex.ixdalio.teacher.net.request.RequestUpdateUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.net.request.RequestUploadAvatar;
import com.lornebex.ixdalio.teacher.net.request.RequestUploadFileName;
import com.lornebex.ixdalio.teacher.net.request.RequestUserRegister;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCode;
import com.lornebex.ixdalio.teacher.net.request.RequestVerifyCodeLogin;
import com.lornebex.ixdalio.teacher.net.request.ShelfBooksRequest;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.BrilliantBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.CityResponse;
import com.lornebex.ixdalio.teacher.net.response.CommentResponse;
import com.lornebex.ixdalio.teacher.net.response.DigestDataResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageAudioBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HomePageHotBookListResponse;
import com.lornebex.ixdalio.teacher.net.response.HotBooksResponse;
import com.lornebex.ixdalio.teacher.net.response.MarkDataResponse;
import com.lornebex.ixdalio.teacher.net.response.MessageCountResponse;
import com.lornebex.ixdalio.teacher.net.response.MessageListResponse;
import com.lornebex.ixdalio.teacher.net.response.NoteDataResponse;
import com.lornebex.ixdalio.teacher.net.response.PersonalCenterInfoResponse;
import com.lornebex.ixdalio.teacher.net.response.PlaceResponse;
import com.lornebex.ixdalio.teacher.net.response.ReadingTimeResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyBookList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadAccuracyList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadCheckpointList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadConfig;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadList;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadPlanTop;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyUserAnswerInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyUserReadDetails;
import com.lornebex.ixdalio.teacher.net.response.ResponseAudioInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookContentRule;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookProgress;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookReportSummarize;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookShelfList;
import com.lornebex.ixdalio.teacher.net.response.ResponseBookShelfUpdate;
import com.lornebex.ixdalio.teacher.net.response.ResponseBoolean;
import com.lornebex.ixdalio.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.ixdalio.teacher.net.response.ResponseCheckVerifyCode;
import com.lornebex.ixdalio.teacher.net.response.ResponseCompanyReadSpeedRule;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvalStudentList;
import com.lornebex.ixdalio.teacher.net.response.ResponseEvaluateList;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetAnswerDetails;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyAnswerAccuracy;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyReadDirection;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetCompanyReadWords;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetPushEndTime;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetSchools;
import com.lornebex.ixdalio.teacher.net.response.ResponseGetTestBooks;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePage;
import com.lornebex.ixdalio.teacher.net.response.ResponseHomePageVideos;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderInfoByTradeNo;
import com.lornebex.ixdalio.teacher.net.response.ResponseOrderList;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPointInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPoints;
import com.lornebex.ixdalio.teacher.net.response.ResponseProtocolNotice;
import com.lornebex.ixdalio.teacher.net.response.ResponsePublishTask;
import com.lornebex.ixdalio.teacher.net.response.ResponseReadActions;
import com.lornebex.ixdalio.teacher.net.response.ResponseRegister;
import com.lornebex.ixdalio.teacher.net.response.ResponseSCoinList;
import com.lornebex.ixdalio.teacher.net.response.ResponseSearchBookStore;
import com.lornebex.ixdalio.teacher.net.response.ResponseShelfBookUrl;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinGoodsAddress;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarCoinOrderList;
import com.lornebex.ixdalio.teacher.net.response.ResponseStarStoreGoods;
import com.lornebex.ixdalio.teacher.net.response.ResponseStudentReportList;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskAnswerDetails;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskBookList;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskQuestionList;
import com.lornebex.ixdalio.teacher.net.response.ResponseTeachClass;
import com.lornebex.ixdalio.teacher.net.response.ResponseUpdateUserPassword;
import com.lornebex.ixdalio.teacher.net.response.ResponseUser;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserAward;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserProfile;
import com.lornebex.ixdalio.teacher.net.response.ResponseUserRegisterOrgInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseVerifyCode;
import com.lornebex.ixdalio.teacher.net.response.ResponseVerifyCodeLogin;
import com.lornebex.ixdalio.teacher.net.response.ResponseVideoCourseInfo;
import com.lornebex.ixdalio.teacher.net.response.ShelfBooksResponse;
import com.lornebex.ixdalio.teacher.net.response.StuTaskInfoResponse;
import com.lornebex.ixdalio.teacher.net.response.UploadFileResponse;
import com.lornebex.ixdalio.teacher.net.response.UserInfoResponse;
import com.lornebex.ixdalio.teacher.net.response.UsnResponse;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.geometerplus.android.fbreader.db.BookReadProgress;

import retrofit2.http.Body;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * Function: 数据管理类，统一管理apiservice中的所有接口服务
 */
@Singleton
public class DataManager {

    /**
     * Written only in the constructor and read by every delegating method; nothing reassigns them,
     * so each call after construction reaches the same three service instances.
     */
    private CommonService commonService;
    private BusinessService businessService;
    private EvaluateService evaluateService;

    @Inject
    public DataManager(BusinessService businessService, CommonService commonService, EvaluateService evaluateService) {
        this.commonService = commonService;
        this.businessService = businessService;
        this.evaluateService = evaluateService;
    }

    /**
     * 用户名密码 登录
     */
    public Observable<ResponseUser> login(RequestLogin requestLogin) {
        // Passes the request through unchanged and returns the service's Observable as is, so
        // failures such as a network error are not caught here and reach the subscriber.
        return commonService.login(requestLogin);
    }

    /**
     * 验证码 登录
     */
    public Observable<ResponseVerifyCodeLogin> verifyCodeLogin(RequestVerifyCodeLogin requestLogin) {
        // Same pass-through pattern as login, but with its own request and response types, so the
        // two sign-in flows are not interchangeable.
        return commonService.verifyCodeLogin(requestLogin);
    }

    /**
     * 验证 验证码
     */
    public Observable<ResponseCheckVerifyCode> checkVerifyCode(RequestCheckVerifyCode requestCheckVerifyCode) {
        // Checks a code the user already has; fetching one is the separate getVerifyCode call, and
        // this method adds nothing to the request.
        return commonService.checkVerifyCode(requestCheckVerifyCode);
    }

    /**
     * （注册、忘记密码）验证码获取
     */
    public Observable<ResponseVerifyCode> getVerifyCode(RequestVerifyCode requestVerifyCode) {
        // The role argument is fixed to the literal "ROLE_Teacher", so every code requested
        // through this class is asked for on behalf of that role and callers cannot pick another.
        return commonService.getVerifyCode(requestVerifyCode, "ROLE_Teacher");
    }

    /**
     * 用户密码  找回密码
     */
    public Observable<ResponseUpdateUserPassword> updateUserPassword(RequestUpdateUserPassword requestUpdateUserPassword) {
        // Delegates the request unchanged; this class adds no verification step before the
        // password update.
        return commonService.updateUserPassword(requestUpdateUserPassword);
    }

    /**
     * 用户信息 注册
     */
    public Observable<ResponseRegister> register(RequestRegister requestRegister) {
        return commonService.register(requestRegister);
    }

    /**
     * 用户信息 注册
     */
    public Observable<ResponseRegister> userRegister(RequestUserRegister requestRegister) {
        // Both register and userRegister return ResponseRegister, but they take different request
        // types and call different service methods, so choosing between them decides which service
        // call runs.
        return commonService.userRegister(requestRegister);
    }

    /**
     * 书架 get list
     *
     * @param updateTime 时间戳
     */
    public Observable<ResponseBookShelfList> getBookShelf(long updateTime, int isShowRS) {
        // updateTime (a long) and isShowRS (an int) go to CommonService without any range or sign
        // check, so their allowed values are whatever that service expects.
        return commonService.getBookShelf(updateTime, isShowRS);
    }

    /**
     * Delegates to the service's getAllShelfBooksNew, not to a method of the same name, so the
     * shelf endpoint used by callers can be switched on this line alone.
     */
    public Observable<ShelfBooksResponse> getAllShelfBooks(ShelfBooksRequest request) {
        return commonService.getAllShelfBooksNew(request);
    }

    /**
     * bookId is an int here, while getBookInfo takes the book id as a String; roleId is passed
     * through unchecked.
     */
    public Observable<ResponseShelfBookUrl> getBookUrl(int bookId, String roleId) {
        return commonService.getBookUrl(bookId, roleId);
    }

    /**
     * Batch form of updateBookShelf: the whole list goes out in one call and an empty list is
     * passed on as is. The raw okhttp3 ResponseBody comes back unparsed, so the subscriber must
     * read it and, as OkHttp requires, close it.
     */
    public Observable<ResponseBody> updateBookShelfList(List<RequestUpdateBookShelf> requestUpdateBookShelves) {
        return commonService.updateBookShelfList(requestUpdateBookShelves);
    }

    /**
     * 我的页面/书架 更新某一本书的书架信息
     */
    public Observable<BaseResponse> updateBookShelf(RequestUpdateBookShelf requestUpdateBookShelf) {
        // Single-book form of the shelf update; unlike the batch call it returns a parsed
        // BaseResponse instead of a raw body.
        return commonService.updateBookShelf(requestUpdateBookShelf);
    }

    /**
     * 书架/删除批量书籍
     */
    public Observable<ResponseBody> updateDelBookShelfList(RequestDelBookShelf requestDelBookShelf){
       // One request object carries the whole batch of books to remove; like updateBookShelfList,
       // the result is the raw body for the subscriber to read and close.
       return commonService.updateDelBookShelfList(requestDelBookShelf);
    }



    /**
     * 我的页面 批注
     */
    public Observable<ResponseBookShelfUpdate> getBookAnnotationInfo(RequestShelfBookById requestShelfBookById) {
        // Looks up annotation data for one shelf book through a RequestShelfBookById and returns
        // it as a ResponseBookShelfUpdate.
        return commonService.getBookAnnotationInfo(requestShelfBookById);
    }

    /**
     * 搜索 已有
     */
    public Observable<ResponseSearchBookStore> searchBookStore(String keywords, int pageNo, int pageSize) {
        // keywords, pageNo and pageSize go through unvalidated; an empty or null keyword is not
        // filtered out here.
        return commonService.searchBookStore(keywords, pageNo, pageSize);
    }

    /**
     * 热门书籍 已有
     */
    public Observable<HotBooksResponse> getHotBooks(int pageNo, int pageSize) {
        // Paging values pass straight through; no default page size is applied in this class.
        return commonService.getHotBooks(pageNo, pageSize);
    }

    //-----------阅读同步相关接口----------------------------------------------
    /**
     * 获取用户所有书籍的阅读进度
     */
    public Observable<ResponseBookProgress> getAllBookReadProgress(){
        // Takes no argument and always sends the fixed value 0 as the single service parameter, so
        // callers cannot ask for anything else through this method; what 0 selects is up to
        // CommonService.
        return commonService.getAllBookReadProgress(0);
    }

    /**
     * 设置用户书籍阅读进度
     */
    public Observable<UsnResponse> setBookReadProgress(List<BookReadProgress> list){
        // Uploads reader progress records (BookReadProgress from the reader's db package) and gets
        // back a UsnResponse, the same response type as the note, mark and digest uploads below.
        return commonService.setBookReadProgress(list);
    }

    /**
     * 上传阅读时长
     */
    public Observable<ResponseBody> setReadDuration(List<DBReadDuration> list){
        // Reading durations go up as a list of DBReadDuration rows; the reply is the raw body,
        // left to the subscriber to read and close.
        return commonService.setReadDuration(list);
    }

    /**
     * 获取用户单本书籍的笔记信息
     */
    public Observable<NoteDataResponse> getBookNotes(int bookId){
        // Asks for page 1 with a page size of Integer.MAX_VALUE (2147483647), so all notes for the
        // book are requested in one page instead of being paged by the caller. Whether that size
        // is honoured is up to the service; getBookMarks and getDigestMarks use the same pair.
        return commonService.getBookNotes(bookId, 1, Integer.MAX_VALUE);
    }

    /**
     * 设置用户书籍筆記
     */
    public Observable<UsnResponse> setBookNotes(List<DBNoteData> list){
        // Write side of getBookNotes: sends DBNoteData rows as a list and returns a UsnResponse.
        return commonService.setBookNotes(list);
    }

    /**
     * 获取用户单本书籍的标签信息
     */
    public Observable<MarkDataResponse> getBookMarks(int bookId){
        // Same single-page request as getBookNotes (page 1, size Integer.MAX_VALUE), here for the
        // book's mark records.
        return commonService.getBookMarks(bookId, 1, Integer.MAX_VALUE);
    }

    /**
     * 设置用户书籍标签
     */
    public Observable<UsnResponse> setBookMarks(@Body List<DBMarkData> list){
        // Write side of getBookMarks: DBMarkData rows go out as one list and a UsnResponse comes
        // back.
        return commonService.setBookMarks(list);
    }

    /**
     * 获取用户单本书籍的标记信息
     */
    public Observable<DigestDataResponse> getDigestMarks(int bookId){
        // Calls the service's getBookDigest, so the digest records are fetched with the same page
        // 1 and Integer.MAX_VALUE single-page request as notes and marks.
        return commonService.getBookDigest(bookId, 1, Integer.MAX_VALUE);
    }

    /**
     * 设置用户书籍标记
     */
    public Observable<UsnResponse> setDigestMarks(List<DBDigestData> list){
        // Write side of getDigestMarks, delegating to setBookDigest with DBDigestData rows.
        return commonService.setBookDigest(list);
    }


    /**
     * 添加/更新书籍笔记Note
     */
    public Observable<ResponseBody> updateBookNote(VoiceNoteBean postBean) {
        // Separate from setBookNotes: it sends one VoiceNoteBean rather than a list of DBNoteData,
        // and returns the raw body instead of a UsnResponse.
        return commonService.updateBookNote(postBean);
    }

    /**
     * 获取用户个人下阅读时长
     */
    public Observable<ReadingTimeResponse> getReadingTime() {
        // No arguments; whose reading time is returned is settled by CommonService, not by
        // anything passed from here.
        return commonService.getReadingTime();
    }

    /**
     * 个人 教师信息
     */
    public Observable<UserInfoResponse> getUserInfo() {
        // No arguments are sent, so the user this info belongs to is determined by the service.
        return commonService.getUserInfo();
    }

    /**
     * 个人 注册机构信息
     */
    public Observable<ResponseUserRegisterOrgInfo> getUserRegisterOrgInfo() {
        // Read side of the registration organisation data; updateUserRegisterOrgInfo further down
        // is the matching write.
        return commonService.getUserRegisterOrgInfo();
    }

    /**
     * 个人中心 信息
     */
    public Observable<PersonalCenterInfoResponse> getPersonalCenterInfo() {
        // No arguments; returns the parsed PersonalCenterInfoResponse.
        return commonService.getPersonalCenterInfo();
    }

    /**
     * 个人 教师信息 书架查询
     */
    public Observable<ResponseBody> getBookShelfList() {
        // Unlike getBookShelf, this shelf query takes no arguments and returns a raw ResponseBody,
        // so the caller does its own parsing and must close the body.
        return commonService.getBookShelfList();
    }

    /**
     * 用户 信息
     */
    public Observable<ResponseUserProfile> getUserProfile() {
        // No arguments; returns a parsed ResponseUserProfile.
        return commonService.getUserProfile();
    }

    /**
     * 任务 当前任务书本 get book list
     * @param taskId 任务id
     * @param classId app 班级 id
     * @param pageNo 当前页数
     * @param pageSize 每页条数
     */
    public Observable<ResponseTaskBookList> getTaskBookList(String taskId, String classId, int pageNo, int pageSize) {
        // All four arguments pass through in order; taskId and classId are Strings, so an empty or
        // null id is not caught here.
        return commonService.getTaskBookList(taskId, classId, pageNo, pageSize);
    }

    /**
     * 任务 发布任务
     */
    public Observable<ResponsePublishTask> publishTask(RequestPublishTask requestPublishTask) {
        // Takes a RequestPublishTask; publishNewTask below returns the same ResponsePublishTask
        // but takes a RequestTaskCreate.
        return commonService.publishTask(requestPublishTask);
    }

    /**
     * Uses the same RequestTaskCreate type as updatePublisherTask, so one request object shape
     * serves both creating and updating a task.
     */
    public Observable<ResponsePublishTask> publishNewTask(RequestTaskCreate taskCreate) {
        return commonService.publishNewTask(taskCreate);
    }

    /**
     * 发送通知/评语
     */
    public Observable<ResponseBody> sendTaskNotices(RequestSendTaskNotices requestSendTaskNotices){
        // Notices and comments go out in one RequestSendTaskNotices; the reply is the raw body.
        return commonService.sendTaskNotices(requestSendTaskNotices);
    }

    /**
     * taskId is passed as a String without checks; the result is the parsed ResponseTaskInfo.
     */
    public Observable<ResponseTaskInfo> getTaskInfoById(String taskId) {
        return commonService.getTaskInfoById(taskId);
    }

    /**
     * Update counterpart of publishNewTask, taking the same request type and returning the same
     * response type.
     */
    public Observable<ResponsePublishTask> updatePublisherTask(RequestTaskCreate taskCreate) {
        return commonService.updatePublisherTask(taskCreate);
    }

    /**
     * Deletes by task id alone and returns a BaseResponse; nothing here confirms the task exists
     * first.
     */
    public Observable<BaseResponse> deletePublishTask(String taskId) {
        return commonService.deletePublishTask(taskId);
    }

    /**
     * 作业详情 评论
     */
    public Observable<BaseResponse> sendTaskComment(RequestTaskComment requestTaskComment) {
        // The comment text and target travel inside RequestTaskComment; this method adds nothing.
        return commonService.sendTaskComment(requestTaskComment);
    }

    /**
     * 我的班级
     */
    public Observable<ResponseTeachClass> getTeachClass() {
        // No arguments; the classes returned depend on the service.
        return commonService.getTeachClass();
    }

    /**
     * 图片上传
     *
     * @return .
     */
    public Observable<List<UploadFileResponse.DATA>> uploadFile(String userId, Map<String, RequestBody> requestFile) {
        // Multipart upload through BusinessService: userId comes from the caller, and each map
        // entry is one RequestBody part under its key. The result is a list of
        // UploadFileResponse.DATA rather than a wrapper response.
        return businessService.uploadFile(userId, requestFile);
    }

    /**
     * Avatar changes go to CommonService as a request object, not through the multipart upload
     * above.
     */
    public Observable<BaseResponse> uploadAvatar(RequestUploadAvatar requestUploadAvatar) {
        return commonService.uploadAvatar(requestUploadAvatar);
    }

    /**
     * 任务-图片数量上传
     *
     * @return .
     */
    public Observable<ResponseBody> uploadTheFileName(List<RequestUploadFileName> requestUploadFileName) {
        // Sends the list of RequestUploadFileName entries to CommonService and returns the raw
        // body.
        return commonService.uploadTheFileName(requestUploadFileName);
    }

    /**
     * 作业详情 评论 图片上传
     */
    public Observable<List<UploadFileResponse.DATA>> uploadImgS(String fileType, @PartMap Map<String, RequestBody> mapFiles) {
        // Unlike uploadFile, the user id is not a parameter: it is read from
        // UserConfig.getCurrentUser() at call time, so a current user must be set first. If
        // getCurrentUser() returned null, the field access would throw a NullPointerException
        // here, before any Observable exists.
        return businessService.uploadImgS(UserConfig.getCurrentUser().userId, fileType, mapFiles);
    }

    /**
     * 反馈 给平台
     */
    public Observable<BaseResponse> feedBack(RequestFeedBack requestFeedBack) {
        // The feedback request passes through unchanged; the reply is a BaseResponse.
        return commonService.feedBack(requestFeedBack);
    }

    /**
     * 书籍 详情
     */
    public Observable<ResponseBookInfo> getBookInfo(String bookId) {
        // bookId is a String here, unlike the int used by getBookUrl and the notes calls.
        return commonService.getBookInfo(bookId);
    }

    /**
     * 作业 获取详情
     */
    public Observable<ResponseTaskAnswerDetails> getTaskAnswerDetails(String stuTaskId, String type, String userId) {
        // stuTaskId, type and userId go through as given; type is a free String and is not checked
        // against any set of values.
        return commonService.getTaskAnswerDetails(stuTaskId, type, userId);
    }

    /**
     * 社区主题，删除评论
     */
    public Observable<BaseResponse> deleteCommunityTopic(String topicId){
        // Deletes by topic id only; no ownership check happens in this class.
        return commonService.deleteCommunityTopic(topicId);
    }

    /**
     * 社区主题，修改评论
     */
    public Observable<BaseResponse> updateCommunityTopic(String topicId, String comment){
        // Passes the id and the new comment text; an empty comment is sent as is.
        return commonService.updateCommunityTopic(topicId, comment);
    }

    /**
     * 社区主题 评论
     */
    public Observable<BaseResponse> communityTopic(RequestCommunityComment request){
        // Each community call takes its own request type (RequestCommunityComment here, Topic Talk
        // and Topic Reply below), and the type picks the service method.
        return commonService.communityTopic(request);
    }

    /**
     * 社区主题 创建评论
     */
    public Observable<BaseResponse> createComment(RequestCommunityTopicTalk request){
        // Creates a comment from a RequestCommunityTopicTalk and returns a BaseResponse.
        return commonService.createComment(request);
    }

    /**
     * 社区主题 回复话题
     */
    public Observable<BaseResponse> createCommentDialog(RequestCommunityTopicReply request){
        // Reply form of comment creation, taking a RequestCommunityTopicReply.
        return commonService.createCommentDialog(request);
    }


    /**
     * 任务 可设置的题目列表
     */
    public Observable<ResponseTaskQuestionList> getQuestionsByBookId(String bookId, int page, int size) {
        // Paged list of questions for a book; page and size pass through unchanged.
        return commonService.getQuestionsByBookId(bookId, page, size);
    }

    /**
     * 任务 随机的题目列表
     */
    public Observable<ResponseTaskQuestionList> getRandomBookQuestions(String bookId, int size) {
        // Unlike getQuestionsByBookId there is no page number, only a size, so each call is a
        // separate draw whose contents the service decides.
        return commonService.getRandomBookQuestions(bookId, size);
    }

    /**
     * 首页
     * 获取基础数据
     */
    public Observable<ResponseHomePage>getHomePageInfo(){
        // No arguments; returns the base home page data.
        return commonService.getHomePageInfo();
    }

    /**
     * 首页
     * 获取音频详情
     */
    public Observable<ResponseAudioInfo>getAudioInfoById(String audioId){
        // audioId is passed as a String without checks.
        return commonService.getAudioInfoById(audioId);
    }

    /**
     * 添加书籍到书架
     */
    public Observable<BaseResponse>addBookToShelf(RequestAddBook requestAddBook){
        // The book to add is described by RequestAddBook; the reply is a BaseResponse.
        return commonService.addBookToShelf(requestAddBook);
    }

    /**
     * 保存音频播放进度
     */
    public Observable<BaseResponse> saveAudioProgress(DBAudioProgress progress) {
        // Sends one DBAudioProgress record per call; there is no batch form of this upload in this
        // class.
        return commonService.saveAudioProgress(progress);
    }

    /**
     * 消息 提醒数量 获取
     */
    public Observable<MessageCountResponse>getMessageNum(String userId){
        // Here the caller supplies userId, while getOrderList and uploadImgS read it from
        // UserConfig instead.
        return commonService.getMessageNum(userId);
    }

    /**
     * 消息 列表 获取
     */
    public Observable<MessageListResponse>getMsgList(String userId, int pageNo, int pageSize, int rest){
        // All four values, including rest, go through as given and in the same order.
        return commonService.getMsgList(userId, pageNo, pageSize, rest);
    }

    /**
     * 消息 详情 update
     */
    public Observable<ResponseBody>updateMessageStatus(MessageStatusRequest msgId){
        // Despite its name, msgId is a whole MessageStatusRequest object; the reply is the raw
        // body.
        return commonService.updateMessageStatus(msgId);
    }

    /**
     * 消息 筛选状态，批量操作 clear
     */
    public Observable<ResponseBody>clearAllMessage(ClearMessageRequest request){
        // The clear is described by one ClearMessageRequest; the reply is the raw body for the
        // subscriber to read and close.
        return commonService.clearAllMessage(request);
    }

    public Observable<StuTaskInfoResponse> getStuTaskInfo(String stuTaskId){
        // stuTaskId is passed as a String; the result is a StuTaskInfoResponse.
        return commonService.getStuTaskInfo(stuTaskId);
    }

    /**
     * 报告 更新消息已读
     * @param msgId .
     */
    public Observable<BaseResponse>updateAppStudentDynamicStatus(String msgId){
        // Here msgId is a plain String and the reply is a parsed BaseResponse, unlike
        // updateMessageStatus, which takes a request object and returns a raw body.
        return commonService.updateAppStudentDynamicStatus(msgId);

    }

    /**
     * 消息 更新明细状态，reciever
     */
    public Observable<ResponseBody>updateMsgStatusByGroupId(ReceiverMsgStatusUpdateRequest receiverMsgStatusUpdateRequest){
        // The update is described by a ReceiverMsgStatusUpdateRequest; the reply is the raw body.
        return commonService.updateMsgStatusByGroupId(receiverMsgStatusUpdateRequest);
    }

    /**
     * 支付 查询订单信息
     * @param tradeNo 商户订单号
     */
    public Observable<ResponseOrderInfoByTradeNo>getOrderInfo(String tradeNo){
        // Looks up an order by tradeNo, while getOrderInfoById looks one up by orderId; the two
        // return different response types.
        return commonService.getOrderInfo(tradeNo);
    }

    /**
     * 订单 详情
     * @param orderId id
     */
    public Observable<ResponseOrderInfo>getOrderInfoById(String orderId){
        // orderId is passed as a String without checks.
        return commonService.getOrderInfoById(orderId);
    }

    /**
     * 订单 列表
     * @param pageNo page
     * @param pageSize 页面大小
     */
    public Observable<ResponseOrderList>getOrderList(int pageNo, int pageSize){
        // The user id is read from UserConfig.getCurrentUser() at call time, with the same
        // precondition as uploadImgS; callers pass only the paging values.
        return commonService.getOrderList(UserConfig.getCurrentUser().userId,pageNo,pageSize);

    }


    /**
     * 城市 查询
     */
    public Observable<CityResponse> getCityById(String cityId) {
        // The city lookup goes to BusinessService, while the similar getPlaceById goes to
        // CommonService.
        return businessService.getCityById(cityId);
    }


    /**
     * 首页 同年级好友最爱读
     */
    public Observable<HomePageHotBookListResponse> getSchoolmateHotBooks(int page, int pageSize) {
        // Home page lists from here to getVideoCourseList take page and pageSize and pass them
        // through unchanged.
        return commonService.getSchoolmateHotBooks(page, pageSize);
    }


    /**
     * 首页 音频听读列表
     */
    public Observable<HomePageAudioBookListResponse> getAudioListens(int page, int pageSize) {
        // Paging values go through unchanged; the reply is a HomePageAudioBookListResponse.
        return commonService.getAudioListens(page, pageSize);
    }

    /**
     * 首页 全部书籍列表
     */
    public Observable<HomePageBookListResponse> getAllBooks(int page, int pageSize) {
        // Paging values go through unchanged; the reply is a HomePageBookListResponse.
        return commonService.getAllBooks(page, pageSize);
    }

    /**
     * 首页 美文书摘列表
     */
    public Observable<BrilliantBookListResponse> getBrilliantBookLists(int page, int pageSize) {
        // Paging values go through unchanged; the reply is a BrilliantBookListResponse.
        return commonService.getBrilliantBookLists(page, pageSize);
    }

    /**
     * 主页 视听课程列表
     */
    public Observable<ResponseHomePageVideos> getVideoCourseList(int page, int pageSize) {
        // Paging values go through unchanged; the reply is a ResponseHomePageVideos.
        return commonService.getVideoCourseList(page, pageSize);
    }

    /**
     * 主页 视听课程详情
     */
    public Observable<ResponseVideoCourseInfo> getVideoCourseInfo(String id) {
        // The course id is passed as a String without checks.
        return commonService.getVideoCourseInfo(id);
    }

    /**
     * 地区 查询
     */
    public Observable<PlaceResponse> getPlaceById(String cityId) {
        // The parameter is named cityId but is sent to the service's getPlaceById.
        return commonService.getPlaceById(cityId);
    }


    /**
     * 注册 学校筛选查询
     */
    public Observable<ResponseGetSchools> getSchools(String province, String city, String district, String sortType, String key, int num, int size) {
        // Full form: all seven filter and paging arguments pass through in order.
        return commonService.getSchools(province, city, district, sortType, key, num, size);
    }

    /**
     * 注册 学校筛选查询
     */
    public Observable<ResponseGetSchools> getSchools(String province, String city, String district, String key) {
        // This shorter overload fixes sortType to the literal "updateTimeOrde" and calls the
        // service's five-argument getSchools, which takes no page number or size, so any paging is
        // left to that service method.
        return commonService.getSchools(province, city, district, "updateTimeOrde", key);
    }

    /**
     * 注册 补充班级信息
     * @param info 补充班级信息
     */
    public Observable<BaseResponse> updateUserRegisterOrgInfo(RequestUpdateUserRegisterOrgInfo info) {
        // Write side of getUserRegisterOrgInfo; the info object passes through unchanged.
        return commonService.updateUserRegisterOrgInfo(info);
    }

    /**
     * 伴读_所有的伴读书籍列表
     */
    public Observable<ResponseAccompanyBookList> getAllAccompanyBookList(int pageNo, int pageSize) {
        // Paging values pass straight through to list every accompany book.
        return commonService.getAllAccompanyBookList(pageNo, pageSize);
    }

    /**
     * 伴读_按类型查询伴读书籍列表
     */
    public Observable<ResponseAccompanyBookList> getTypeAccompanyBookList(int pageType, int pageNo, int pageNum, int pageSize) {
        // Takes both pageNo and pageNum and passes all four ints in the same order, so callers
        // must fill each one as the service expects.
        return commonService.getTypeAccompanyBookList(pageType, pageNo, pageNum, pageSize);
    }

    /**
     * 伴读_查询书籍列表
     */
    public Observable<ResponseAccompanyBookList> searchAccompanyBookList(int pageNum, int pageSize, String keyword) {
        // The argument order is pageNum, pageSize, keyword, and it is kept unchanged on the
        // service call.
        return commonService.searchAccompanyBookList(pageNum, pageSize, keyword);
    }

    /**
     * 伴读_下发伴读计划
     * @param accompanyReadContentBean 伴读信息内容
     */
    public Observable<BaseResponse> submitAccompanyReadPlan(AccompanyReadContentBean accompanyReadContentBean) {
        // submitAccompanyReadPlan and submitAccompanyReadPlanNew take the same
        // AccompanyReadContentBean, so the method chosen alone decides which service call runs.
        return commonService.submitAccompanyReadPlan(accompanyReadContentBean);
    }

    /**
     * 获得伴读计划默认配置
     */
    public Observable<ResponseAccompanyReadConfig> getAccompanyReadDefaultConfig(String planId) {
        // planId is a String and is not checked; the result is a ResponseAccompanyReadConfig.
        return commonService.getAccompanyReadDefaultConfig(planId);
    }

    /**
     * 单个伴读计划中的关卡信息
     * @param planId 伴读Id
     * @param pageNum .
     * @param pageSize .
     */
    public Observable<ResponseAccompanyReadCheckpointList> getAccompanyReadCheckpointList(String planId, String bookId, int pageNum, int pageSize) {
        // Paged by pageNum and pageSize for one plan and book; all four values pass through
        // unchanged.
        return commonService.getAccompanyReadCheckpointList(planId, bookId, pageNum, pageSize);
    }

    /**
     * 单个伴读计划各个学生阅读完成率
     * @param planId 伴读Id
     * @param pageNum .
     * @param pageSize .
     */
    public Observable<ResponseAccompanyReadAccuracyList> getAccompanyReadAccuracyList(String planId, String bookId, int pageNum, int pageSize) {
        // Same parameters as getAccompanyReadCheckpointList, passed in the same order to a
        // different service method.
        return commonService.getAccompanyReadAccuracyList(planId, bookId, pageNum, pageSize);
    }

    /**
     * 获得伴读计划列表
     * @param pageNum .
     * @param pageSize .
     */
    public Observable<ResponseAccompanyReadList> getAccompanyReadList(int pageNum, int pageSize) {
        // Paging values pass straight through.
        return commonService.getAccompanyReadList(pageNum, pageSize);
    }


    /**
     * 获得伴读计划详情
     */
    public Observable<ResponseAccompanyReadInfo> getAccompanyReadInfo(String planId) {
        // Fetches one plan by its String id; no local caching happens here.
        return commonService.getAccompanyReadInfo(planId);
    }

    /**
     * 删除伴读计划
     */
    public Observable<BaseResponse> deleteAccompanyRead(String planId) {
        // Deletes by plan id alone and returns a BaseResponse.
        return commonService.deleteAccompanyRead(planId);
    }


    /**
     * 更改伴读计划状态(发布、撤销)
     */
    public Observable<ResponseChangeComPlanStatus> putAccompanyReadStatus(RequestControlAccompanyRead request) {
        // The status change (publish or revoke) is carried in RequestControlAccompanyRead; the
        // reply is a ResponseChangeComPlanStatus.
        return commonService.putAccompanyReadStatus(request);
    }

    /**
     * 获得伴读发布计划的内容，适用在编辑的时候使用
     */
    public Observable<ResponseAccompanyReadPlanTop> getCompanyReadPlanContent() {
        // Takes no plan id, so which plan's content comes back is decided by the service.
        return commonService.getCompanyReadPlanContent();
    }


    /**
     * 编辑伴读计划
     */
    public Observable<BaseResponse> editAccompanyReadPlan(AccompanyReadContentBean accompanyPlanContentBean) {
        // Same bean type as submitAccompanyReadPlan; editAccompanyReadPlanNew further down is the
        // other edit route for the same type.
        return commonService.editAccompanyReadPlan(accompanyPlanContentBean);
    }

    /**
     * id: task_id
     */
    public Observable<ResponseGetAnswerDetails> getAnswerDetails(String taskId, String bookId, String studentId) {
        // All three ids pass through as Strings in the order taskId, bookId, studentId.
        return commonService.getAnswerDetails(taskId, bookId, studentId);
    }

    /**
     * 发送消息给学生
     */
    public Observable<BaseResponse> sendMessageToStudents(RequestSendMessageToStudents requestSendMessageToStudents) {
        // The message and its recipients travel inside the request object.
        return commonService.sendMessageToStudents(requestSendMessageToStudents);
    }

    /**
     * 获取伴读计划答题信息
     */
    public Observable<ResponseAccompanyUserAnswerInfo> getUserAnswerInfo(String planId, String bookId, String userId) {
        // planId, bookId and userId pass through as given.
        return commonService.getUserAnswerInfo(planId, bookId, userId);

    }


    /**
     * 老师查看学生伴读的答题详情
     */
    public Observable<ResponseAccompanyUserReadDetails> getAccompanyUserReadDetails(String planId, String bookId, String userId, String checkpointId, int pageNum, int pageSize) {
        // Paged overload; the four-argument form below calls a separate service method with no
        // paging values.
        return commonService.getAccompanyUserReadDetails(planId, bookId, userId, checkpointId, pageNum, pageSize);
    }

    /**
     * 老师查看学生伴读的答题详情
     */
    public Observable<ResponseAccompanyUserReadDetails> getAccompanyUserReadDetails(String planId, String bookId, String userId, String checkpointId) {
        // Unpaged overload: the four ids go to a service method that takes no page number or size.
        return commonService.getAccompanyUserReadDetails(planId, bookId, userId, checkpointId);
    }

    /**
     * 阅读行为记录
     */
    public Observable<ResponseReadActions>getAccompanyReadActionList(String planId, String bookId, String userId, int pageNum, int pageSize) {
        // Five values pass through in the same order, with paging last.
        return commonService.getAccompanyReadActionList(planId, bookId, userId, pageNum, pageSize);
    }

    /**
     * 报告 现有的测试书
     */
    public Observable<ResponseGetTestBooks>getTestBooks(int pageNum, int pageSize){
        // Paging values pass straight through.
        return commonService.getTestBooks(pageNum, pageSize);
    }

    /**
     * 报告 书籍报告，单个评语
     */
    public Observable<CommentResponse>getCommentByCommentId(String commentId, String type){
        // Adds a fixed third argument, the literal "book", so this method only asks for
        // book-related comments while type stays caller-chosen.
        return commonService.getCommentByCommentId(commentId, type, "book");
    }

    public Observable<ResponsePreviewCheckPoints>getComPreviewCheckPoints(RequestPreviewCheckPoints requestPreviewCheckPoints){
        // Delegates to getComPreviewCheckPointsNew, not to a method of the same name.
        return commonService.getComPreviewCheckPointsNew(requestPreviewCheckPoints);
    }

    public Observable<ResponsePreviewCheckPointInfo>getComPreviewCheckPointInfo(String checkPointId, String checkType, String questionType, String bookChapterNum){
        // All four values are Strings and pass through in order without checks.
        return commonService.getComPreviewCheckPointInfo(checkPointId, checkType,questionType, bookChapterNum);
    }

    /**
     * 书籍报告 数据 根据 得到书籍报告 数据
     * 伴读计划报告也会用到的
     */
    public Observable<ResponseBookReportSummarize> getReportSummarizeByBookId(String bookId){
        // Returns summary data for one book, which the plan reports also call.
        return commonService.getReportSummarizeByBookId(bookId);
    }

    /**
     * 书内容规则
     * @param age id 书籍的年龄段
     */
    public Observable<ResponseBookContentRule> getRuleByAgeGroup(Integer age){
        // age is a boxed Integer and is passed on as is, so a null value reaches the service
        // unchanged rather than failing here.
        return commonService.getRuleByAgeGroup(age);
    }

    /**
     * 获取报告列表
     * 每本书的学生的阅读数据，包含：优秀率、完成人数、读词速度、准确率
     */
    public Observable<ResponseStudentReportList>getListByBookId(String bookId, int pageNo, int pageSize){
        // bookId plus paging values pass straight through.
        return commonService.getListByBookId(bookId, pageNo, pageSize);
    }

    /**
     * 获取某一书籍的阅读词数
     * @param bookId 书籍ID
     */
    public Observable<ResponseGetCompanyReadWords>getCompanyReadWords(String bookId){
        // bookId is passed as a String without checks.
        return commonService.getCompanyReadWords(bookId);
    }

    /**
     * 获取某一书籍的答题正确率
     * @param bookId 书籍ID
     */
    public Observable<ResponseGetCompanyAnswerAccuracy>getCompanyAnswerAccuracy(String bookId){
        // bookId is passed as a String without checks.
        return commonService.getCompanyAnswerAccuracy(bookId);
    }

    /**
     * 获取某一书籍的阅读方向
     * @param bookId 书籍ID
     */
    public Observable<ResponseGetCompanyReadDirection>getCompanyReadDirection(String bookId){
        // bookId is passed as a String without checks.
        return commonService.getCompanyReadDirection(bookId);
    }

    /**
     * 获取相同年龄的同学的阅读规则
     */
    public Observable<ResponseCompanyReadSpeedRule>getCompanyReadSpeedRule(){
        // No arguments; the rule returned depends on the service.
        return commonService.getCompanyReadSpeedRule();
    }

    /**
     * 伴读 获取推送时间
     */
    public Observable<ResponseGetPushEndTime>getPushEndTime(RequestGetPushEndTime requestGetPushEndTime){
        // The request object passes through unchanged.
        return commonService.getPushEndTime(requestGetPushEndTime);
    }

    /**
     * 下发伴读计划
     */
    public Observable<BaseResponse> submitAccompanyReadPlanNew(AccompanyReadContentBean accompanyReadNewPlanContentBean) {
        // Takes the same bean type as submitAccompanyReadPlan but calls submitAccompanyReadPlanNew
        // on the service.
        return commonService.submitAccompanyReadPlanNew(accompanyReadNewPlanContentBean);
    }


    /**
     * 编辑伴读计划
     */
    public Observable<BaseResponse> editAccompanyReadPlanNew(AccompanyReadContentBean accompanyReadContentBean) {
        // Takes the same bean type as editAccompanyReadPlan but calls editAccompanyReadPlanNew on
        // the service.
        return commonService.editAccompanyReadPlanNew(accompanyReadContentBean);
    }

    /***********************
     * evaluate *
     ************************/

    /**
     * 查询测评报告列表
     *
     * @param classId
     */
    public Observable<ResponseEvaluateList> getEvaluateReportList(String classId, int pageNo, int pageSize) {
        // Evaluation calls from here to studentSupervise go to EvaluateService; classId and paging
        // pass through unchanged.
        return evaluateService.getEvaluateReportList(classId, pageNo, pageSize);
    }

    /**
     * 查询学生信息
     *
     * @param classId
     * @param studentName
     */
    public Observable<ResponseEvalStudentList> getEvalStudentList(String classId, String studentName) {
        // studentName is passed as given, so a null or empty name reaches the service unchanged.
        return evaluateService.getEvalStudentList(classId, studentName);
    }

    /**
     * studentSupervise 评论 体检结果
     * @param requestSuperviseStu .
     * @return .
     */
    public Observable<ResponseBoolean> studentSupervise(RequestSuperviseStu requestSuperviseStu){
            // Goes to EvaluateService and returns a ResponseBoolean rather than a BaseResponse.
            return evaluateService.studentSupervise(requestSuperviseStu);
    }

    /**
     * 用户奖励
     */
    public Observable<ResponseUserAward> getUserAward() {
        // No arguments; returns the award data as a ResponseUserAward.
        return commonService.getUserAward();
    }

    /**
     * 星币列表
     */
    public Observable<ResponseSCoinList> getSCoinList(int pageNo, int pageSize) {
        // Paging values pass straight through.
        return commonService.getSCoinList(pageNo,pageSize);
    }


    /**
     * 星币商品列表
     */
    public Observable<ResponseStarStoreGoods> getSCoinGoodList(int pageNo, int pageSize, String keyword, int type) {
        // keyword and type are passed on after the paging values, in the same order.
        return commonService.getSCoinGoodList(pageNo,pageSize, keyword, type);
    }

    /**
     * 兑换虚拟物品
     */
    public Observable<BaseResponse> buyVirtualGoods(RequestBuyVirtualGoods requestBuyVirtualGoods) {
        // Virtual and material goods are bought through separate methods with separate request
        // types; both return a BaseResponse.
        return commonService.buyVirtualGoods(requestBuyVirtualGoods);
    }

    /**
     * 兑换实体物品
     */
    public Observable<BaseResponse> buyMaterialGoods(RequestBuyMaterialGoods requestBuyMaterialGoods) {
        // The material-goods purchase takes its own request type and is not routed through
        // buyVirtualGoods.
        return commonService.buyMaterialGoods(requestBuyMaterialGoods);
    }

    /**
     * 兑换实物地址
     */
    public Observable<ResponseStarCoinGoodsAddress> getStarCoinGoodsAddress() {
        // No arguments; returns the saved delivery address data.
        return commonService.getStarCoinGoodsAddress();
    }

    /**
     * 兑换订单列表
     */
    public Observable<ResponseStarCoinOrderList> getStarCoinOrderList(int pageNo, int pageSize) {
        // Paging values pass straight through.
        return commonService.getStarCoinOrderList(pageNo, pageSize);
    }

    /**
     * 获取协议
     */
    public Observable<ResponseProtocolNotice> getProtocolNotice(String type){
        // type is a free String passed unchanged; which protocol text comes back depends on it and
        // on the service.
        return commonService.getProtocolNotice(type);
    }

}
