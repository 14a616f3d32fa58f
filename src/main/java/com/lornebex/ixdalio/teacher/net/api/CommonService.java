/*
 * Declares the HTTP endpoints the teacher app calls, as a Retrofit service interface in which each
 * method maps one request to an rx.Observable of a typed response, or of a raw okhttp3
 * ResponseBody where the body is left unparsed. Retrofit builds the implementation from the
 * annotations: the verb and path pick the endpoint, @Path fills URL segments, @Query appends
 * parameters and @Body is serialized by the converter configured on the Retrofit instance. Under
 * the RxJava call adapter nothing is sent until the Observable is subscribed, so callers choose
 * threading and retries through that subscription. Several methods share one path and differ only
 * in the apt-version header, the body type or the query parameters they send.
 */
package com.lornebex.ixdalio.teacher.net.api;

import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.VoiceNoteBean;
import com.lornebex.ixdalio.teacher.data.db.DBAudioProgress;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBDigestData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBMarkData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBNoteData;
import com.lornebex.ixdalio.teacher.data.db.fbreader.DBReadDuration;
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
import com.lornebex.ixdalio.teacher.net.response.ProgressResponse;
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
import com.lornebex.ixdalio.teacher.net.response.ResponseChangeComPlanStatus;
import com.lornebex.ixdalio.teacher.net.response.ResponseCheckVerifyCode;
import com.lornebex.ixdalio.teacher.net.response.ResponseCompanyReadSpeedRule;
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
import com.lornebex.ixdalio.teacher.net.response.UserInfoResponse;
import com.lornebex.ixdalio.teacher.net.response.UsnResponse;

import java.util.List;

import okhttp3.ResponseBody;

import org.geometerplus.android.fbreader.db.BookReadProgress;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CommonService {

    /**
     * Takes no arguments; besides the path, the only thing this request carries is the fixed
     * apt-version:3.3 header.
     */
    @GET("/rest/sxreaderapp/getHomePageInfos")
    @Headers("apt-version:3.3")
    Observable<ResponseHomePage> getHomePageInfo();

    /**
     * The paging pair is appended in declaration order, so getAllBooks(1, 20) requests
     * /rest/sxreaderapp/getAllBooks?indexPage=1&pageSize=20; the same pair recurs in most list
     * endpoints below.
     */
    @GET("/rest/sxreaderapp/getAllBooks")
    Observable<HomePageBookListResponse> getAllBooks(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Calls getAllSchoolmateHotBooks and parses the result into HotBooksResponse;
     * getSchoolmateHotBooks below is a different path with a different response type, so the two
     * are not interchangeable.
     */
    @GET("/rest/sxreaderapp/getAllSchoolmateHotBooks")
    Observable<HotBooksResponse> getHotBooks(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Posts the request object to getBookInfoAndAudioListens without any version header;
     * getAllShelfBooksNew sends the same body to the same path, so the choice between them decides
     * only which header the server receives.
     */
    @POST("/rest/sxreaderapp/getBookInfoAndAudioListens")
    Observable<ShelfBooksResponse> getAllShelfBooks(@Body ShelfBooksRequest shelfBooks);

    /**
     * Same body, path and ShelfBooksResponse type as getAllShelfBooks, plus apt-version:3.4, so
     * callers can handle both results with the same code.
     */
    @Headers("apt-version:3.4")
    @POST("/rest/sxreaderapp/getBookInfoAndAudioListens")
    Observable<ShelfBooksResponse> getAllShelfBooksNew(@Body ShelfBooksRequest shelfBooks);

    /**
     * Unlike getHotBooks above, this reads getSchoolmateHotBooks and is parsed as
     * HomePageHotBookListResponse.
     */
    @GET("/rest/sxreaderapp/getSchoolmateHotBooks")
    Observable<HomePageHotBookListResponse> getSchoolmateHotBooks(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Reads the getAudioListensNoReadNum path, one page at a time, into the home-page audio list
     * type.
     */
    @GET("/rest/sxreaderapp/getAudioListensNoReadNum")
    Observable<HomePageAudioBookListResponse> getAudioListens(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Paged read of getBrilliantBookLists, sent with no version header.
     */
    @GET("/rest/sxreaderapp/getBrilliantBookLists")
    Observable<BrilliantBookListResponse> getBrilliantBookLists(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * The condition string goes into the query URL-encoded by Retrofit, so spaces and non-ASCII
     * search text are sent safely as query text; a null condition drops the parameter entirely.
     */
    @GET("/rest/sxreaderapp/bookStore/search")
    Observable<ResponseSearchBookStore> searchBookStore(@Query("condition") String condition, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * bookInfoId is URL-encoded into one segment, so a value containing a slash becomes %2F rather
     * than adding a path level.
     */
    @GET("/rest/sxreaderapp/getReadInfo/{bookInfoId}")
    Observable<ResponseBookInfo> getBookInfo(@Path("bookInfoId") String bookInfoId);

    /**
     * The audio id fills the last path segment; the result is parsed as ResponseAudioInfo.
     */
    @GET("/rest/sxreaderapp/getAudioListenById/{audioListenId}")
    Observable<ResponseAudioInfo> getAudioInfoById(@Path("audioListenId") String audioListenId);

    /**
     * Paged list of video courses; each item's id is what getVideoCourseInfo takes as courseId.
     */
    @GET("/rest/sxreaderapp/getCourseList")
    Observable<ResponseHomePageVideos> getVideoCourseList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * courseId is placed in the path, so a null id fails the call before any request is made.
     */
    @GET("/rest/sxreaderapp/getCourseDetail/{courseId}")
    Observable<ResponseVideoCourseInfo> getVideoCourseInfo(@Path("courseId") String courseId);

    /**
     * Combines a path id with paging, e.g. ("b1", 2, 10) becomes
     * /getQuestionsByBookId/b1?indexPage=2&pageSize=10.
     */
    @GET("/rest/sxreaderapp/getQuestionsByBookId/{bookId}")
    Observable<ResponseTaskQuestionList> getQuestionsByBookId(@Path("bookId") String bookId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Uses a single size query instead of the paging pair; it shares ResponseTaskQuestionList with
     * getQuestionsByBookId, so both feed the same question-list handling.
     */
    @GET("/rest/sxreaderapp/getRandomBookQuestions/{bookId}")
    Observable<ResponseTaskQuestionList> getRandomBookQuestions(@Path("bookId") String bookId, @Query("size") int size);

    /**
     * usn is a long here, while the bookmark, note, digest and progress reads below take an int
     * usn, so a caller holding a long value must narrow it before calling those.
     */
    @GET("/rest/sxreaderapp/bookShelf")
    Observable<ResponseBookShelfList> getBookShelf(@Query("usn") long usn, @Query("status") int status);

    /**
     * A POST under the bookShelf path whose body picks the book; the result is parsed as
     * ResponseBookShelfUpdate rather than a list type.
     */
    @POST("/rest/sxreaderapp/bookShelf/AnnotationInfoByBookId")
    Observable<ResponseBookShelfUpdate> getBookAnnotationInfo(@Body RequestShelfBookById requestShelfBookById);

    /**
     * GET on bookMarks reads one page of marks after the given usn; setBookMarks posts to the same
     * path.
     */
    @GET("/rest/sxreaderapp/bookMarks")
    Observable<MarkDataResponse> getBookMarks(@Query("usn") int usn, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Both path values are inserted as text, so getBookUrl(2, "abc") requests
     * /rest/sxreaderapp/getBookUrl/2/abc with the header apt-version:3.4.1.
     */
    @GET("/rest/sxreaderapp/getBookUrl/{type}/{id}")
    @Headers("apt-version:3.4.1")
    Observable<ResponseShelfBookUrl> getBookUrl(@Path("type") int type, @Path("id") String id);

    /**
     * Paged read of bookReadProgress; getAllBookReadProgress hits the same path without the paging
     * pair and parses the reply as a different type.
     */
    @GET("/rest/sxreaderapp/bookReadProgress")
    Observable<ProgressResponse> getBookReadProgress(@Query("usn") int usn, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Omits indexPage and pageSize, so the request carries only usn, and the reply is read as
     * ResponseBookProgress instead of ProgressResponse.
     */
    @GET("/rest/sxreaderapp/bookReadProgress")
    Observable<ResponseBookProgress> getAllBookReadProgress(@Query("usn") int usn);

    /**
     * The whole list is sent as one request body; like the note, progress and digest writes, the
     * reply is a UsnResponse.
     */
    @POST("/rest/sxreaderapp/bookMarks")
    Observable<UsnResponse> setBookMarks(@Body List<DBMarkData> dataList);

    /**
     * Paged note read keyed by usn; it pairs with the POST to the same path below.
     */
    @GET("/rest/sxreaderapp/bookNotes")
    Observable<NoteDataResponse> getBookNotes(@Query("usn") int usn, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Posts the full list of note records in one body; an empty list is still sent as a request.
     */
    @POST("/rest/sxreaderapp/bookNotes")
    Observable<UsnResponse> setBookNotes(@Body List<DBNoteData> dataList);

    /**
     * Sends reader progress records taken from the FBReader database package, not from the app's
     * own db beans.
     */
    @POST("/rest/sxreaderapp/bookReadProgress")
    Observable<UsnResponse> setBookReadProgress(@Body List<BookReadProgress> dataList);

    /**
     * Paged digest read keyed by usn, the GET side of the bookDigests path.
     */
    @GET("/rest/sxreaderapp/bookDigests")
    Observable<DigestDataResponse> getBookDigest(@Query("usn") int usn, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Posts digest records to the same path the read above uses.
     */
    @POST("/rest/sxreaderapp/bookDigests")
    Observable<UsnResponse> setBookDigest(@Body List<DBDigestData> dataList);

    /**
     * Lives under /rest/ixdalio rather than /rest/sxreaderapp, like the two comment methods that
     * follow.
     */
    @POST("/rest/ixdalio/createComment")
    Observable<BaseResponse> createComment(@Body RequestCommunityTopicTalk requestCommunityTopicTalk);

    /**
     * Fills two path segments and sends the user name as the query parameter name; a null userName
     * simply omits that parameter.
     */
    @GET("/rest/ixdalio/getCommentByCommentId/{commentedId}/{userId}")
    Observable<CommentResponse> getCommentByCommentId(@Path("commentedId") String commentedId,
                                                      @Path("userId") String userId,
                                                      @Query("name") String userName);

    /**
     * Posts a reply object to createDialog and returns only the shared BaseResponse.
     */
    @POST("/rest/ixdalio/createDialog")
    Observable<BaseResponse> createCommentDialog(@Body RequestCommunityTopicReply requestCommunityTopicReply);

    /**
     * Takes no parameters; the reply is parsed as ReadingTimeResponse.
     */
    @GET("/rest/sxreaderapp/weekReadingTime")
    Observable<ReadingTimeResponse> getReadingTime();

    /**
     * Parameterless profile read; it targets a different path from getUserInfo and
     * getPersonalCenterInfo below.
     */
    @GET("/rest/sxreaderapp/getUserProfile")
    Observable<ResponseUserProfile> getUserProfile();

    /**
     * Reads getServerAccountSyncState, not the bookShelf path, and returns the raw body for the
     * caller to parse.
     */
    @GET("/rest/sxreaderapp/getServerAccountSyncState")
    Observable<ResponseBody> getBookShelfList();

    /**
     * Same bookShelf path as getBookShelf: GET reads, this POST sends a list of updates, and the
     * PUT below sends a deletion object; both writes return raw bodies.
     */
    @POST("/rest/sxreaderapp/bookShelf")
    Observable<ResponseBody> updateBookShelfList(@Body List<RequestUpdateBookShelf> requestUpdateBookShelf);

    /**
     * PUT on bookShelf carrying the deletion request; the reply is left unparsed.
     */
    @PUT("/rest/sxreaderapp/bookShelf")
    Observable<ResponseBody> updateDelBookShelfList(@Body RequestDelBookShelf requestDelBookShelf);

    /**
     * PUT with the avatar request body; the reply is the shared BaseResponse.
     */
    @PUT("/rest/sxreaderapp/updateUserAvatar")
    Observable<BaseResponse> uploadAvatar(@Body RequestUploadAvatar requestUploadAvatar);

    /**
     * Posts a list of file-name records to /rest/upload rather than the reader app path.
     */
    @POST("/rest/upload/updateByBatch")
    Observable<ResponseBody> uploadTheFileName(@Body List<RequestUploadFileName> requestUploadFileNames);

    /**
     * singleBookSync is shared with addBookToShelf; the server receives whichever body type the
     * chosen method serializes.
     */
    @POST("/rest/sxreaderapp/singleBookSync")
    Observable<BaseResponse> updateBookShelf(@Body RequestUpdateBookShelf requestUpdateBookShelf);

    /**
     * Same endpoint as updateBookShelf but with a RequestAddBook body.
     */
    @POST("/rest/sxreaderapp/singleBookSync")
    Observable<BaseResponse> addBookToShelf(@Body RequestAddBook requestAddBook);

    /**
     * Posts a batch of reading-duration records and leaves the reply unparsed.
     */
    @POST("/rest/sxreaderapp/bookReadDuration")
    Observable<ResponseBody> setReadDuration(@Body List<DBReadDuration> dataList);

    /**
     * Sends the login body and parses the reply as ResponseUser.
     */
    @POST("/rest/sxreaderapp/login")
    Observable<ResponseUser> login(@Body RequestLogin requestLogin);

    /**
     * cityId travels as a query string; null omits it and sends the bare getCities path.
     */
    @GET("/rest/sxreaderapp/getCities")
    Observable<PlaceResponse> getPlaceById(@Query("cityId") String cityId);

    /**
     * Five string filters plus paging; any null string is dropped from the query, and the order
     * and condition strings are sent as given, URL-encoded.
     */
    @GET("/rest/sxreaderapp/getSchools")
    Observable<ResponseGetSchools> getSchools(@Query("province") String provinceId, @Query("city") String CityId, @Query("county") String CountyId,
                                              @Query("order") String orderJsonString, @Query("condition") String conditionJsonString, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Overload of the call above without indexPage and pageSize, so the server receives only the
     * five filters.
     */
    @GET("/rest/sxreaderapp/getSchools")
    Observable<ResponseGetSchools> getSchools(@Query("province") String provinceId, @Query("city") String CityId, @Query("county") String CountyId,
                                              @Query("order") String orderJsonString, @Query("condition") String conditionJsonString);

    /**
     * Posts to userRegister at the app root; userRegister further down posts to user/userRegister
     * with a different request type and header.
     */
    @POST("/rest/sxreaderapp/userRegister")
    Observable<ResponseRegister> register(@Body RequestRegister requestRegister);

    /**
     * Parameterless read of userPersonalCenterInfo.
     */
    @GET("/rest/sxreaderapp/userPersonalCenterInfo")
    Observable<PersonalCenterInfoResponse> getPersonalCenterInfo();

    /**
     * Parameterless read of appUserInfo into UserInfoResponse.
     */
    @GET("/rest/sxreaderapp/appUserInfo")
    Observable<UserInfoResponse> getUserInfo();

    /**
     * Paging plus a role string and an int category; a null role is left out of the query.
     */
    @GET("/rest/sxreaderapp/getMallElegantGiftsByRole")
    Observable<ResponseStarStoreGoods> getSCoinGoodList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize, @Query("role") String role, @Query("category") int category);

    /**
     * bookInfoId fills the path while researchDimension and userId are optional query values.
     */
    @GET("/rest/sxreaderapp/getUserAnsDigQuestionInfos/{bookInfoId}")
    Observable<ResponseTaskAnswerDetails> getTaskAnswerDetails(@Path("bookInfoId") String bookInfoId, @Query("researchDimension") String researchDimension, @Query("userId") String userId);

    /**
     * taskId fills the path; the result is parsed as ResponseTaskInfo.
     */
    @GET("/rest/sxreaderapp/getTeacherTaskInfoByTaskId/{taskId}")
    Observable<ResponseTaskInfo> getTaskInfoById(@Path("taskId") String taskId);

    /**
     * Reads getUserClassInfos with no parameters.
     */
    @GET("/rest/sxreaderapp/getUserClassInfos")
    Observable<ResponseTeachClass> getTeachClass();

    /**
     * The tags argument is sent under the query name condition, e.g. ("1", "x", 1, 10) gives
     * ?status=1&condition=x&indexPage=1&pageSize=10.
     */
    @GET("/rest/sxreaderapp/getAppBookInfoList")
    Observable<ResponseTaskBookList> getTaskBookList(@Query("status") String status, @Query("condition") String tags, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Shares RequestTaskCreate with updatePublisherTask, but posts to createTeacherTaskInfo
     * instead of the PUT to updateAppTeacherTaskInfo.
     */
    @POST("/rest/sxreaderapp/createTeacherTaskInfo")
    Observable<ResponsePublishTask> publishNewTask(@Body RequestTaskCreate requestTaskCreate);

    /**
     * Posts a RequestPublishTask to publishAppTeacherTask; it returns the same ResponsePublishTask
     * type as publishNewTask.
     */
    @POST("/rest/sxreaderapp/publishAppTeacherTask")
    Observable<ResponsePublishTask> publishTask(@Body RequestPublishTask requestPublishTask);

    /**
     * Parameterless reward read.
     */
    @GET("/rest/sxreaderapp/getUserRewardByUserId")
    Observable<ResponseUserAward> getUserAward();

    /**
     * Posts the code check body and parses a ResponseCheckVerifyCode.
     */
    @POST("/rest/sxreaderapp/verificationCode")
    Observable<ResponseCheckVerifyCode> checkVerifyCode(@Body RequestCheckVerifyCode requestCheckVerifyCode);

    /**
     * Combines a JSON body with a role query parameter in one POST; a null role leaves the query
     * off.
     */
    @POST("/rest/sxreaderapp/smsVerification")
    Observable<ResponseVerifyCode> getVerifyCode(@Body RequestVerifyCode requestVerifyCode, @Query("role") String role);

    /**
     * PUT carrying the password change body.
     */
    @PUT("/rest/sxreaderapp/updateUserPassword")
    Observable<ResponseUpdateUserPassword> updateUserPassword(@Body RequestUpdateUserPassword requestUpdateUserPassword);

    /**
     * Posts feedback and returns BaseResponse.
     */
    @POST("/rest/sxreaderapp/addCustomerFeedback")
    Observable<BaseResponse> feedBack(@Body RequestFeedBack requestFeedBack);

    /**
     * A PUT with no body; the dynamicId path segment is the only input.
     */
    @PUT("/rest/sxreaderapp/updateAppStudentDynamicStatus/{dynamicId}")
    Observable<BaseResponse> updateAppStudentDynamicStatus(@Path("dynamicId") String dynamicId);

    /**
     * PUT with the comment body on updateAppStudentDynamicComment.
     */
    @PUT("/rest/sxreaderapp/updateAppStudentDynamicComment")
    Observable<BaseResponse> sendTaskComment(@Body RequestTaskComment requestTaskComment);

    /**
     * taskId fills the path; the reply is parsed as StuTaskInfoResponse.
     */
    @GET("/rest/sxreaderapp/getStuTaskInfo/{taskId}")
    Observable<StuTaskInfoResponse> getStuTaskInfo(@Path("taskId") String taskId);

    /**
     * Paged read sent with apt-version:3.4.
     */
    @GET("/rest/sxreaderapp/getBookInfoListExistQuestion")
    @Headers("apt-version:3.4")
    Observable<ResponseGetTestBooks> getTestBooks(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * The 3.4 and 3.6 submit methods take the same bean but post to different paths,
     * addCompanyRead and addCompanyReadNew, each with its own header.
     */
    @Headers("apt-version:3.4")
    @POST("/rest/sxreaderapp/company/addCompanyRead")
    Observable<BaseResponse> submitAccompanyReadPlan(@Body AccompanyReadContentBean accompanyReadContentBean);

    /**
     * Posts the same bean as submitAccompanyReadPlan to addCompanyReadNew with apt-version:3.6.
     */
    @Headers("apt-version:3.6")
    @POST("/rest/sxreaderapp/company/addCompanyReadNew")
    Observable<BaseResponse> submitAccompanyReadPlanNew(@Body AccompanyReadContentBean accompanyReadContentBean);

    /**
     * PUT counterpart of the submit call with apt-version:3.4; the 3.6 variant below uses
     * editCompanyReadListNew.
     */
    @Headers("apt-version:3.4")
    @PUT("/rest/sxreaderapp/company/editCompanyReadList")
    Observable<BaseResponse> editAccompanyReadPlan(@Body AccompanyReadContentBean accompanyReadContentBean);

    /**
     * Same bean as editAccompanyReadPlan, but a different path and apt-version:3.6.
     */
    @Headers("apt-version:3.6")
    @PUT("/rest/sxreaderapp/company/editCompanyReadListNew")
    Observable<BaseResponse> editAccompanyReadPlanNew(@Body AccompanyReadContentBean accompanyReadContentBean);

    /**
     * Paged list sent with apt-version:3.4.
     */
    @GET("/rest/sxreaderapp/company/companyReadList")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyReadList> getAccompanyReadList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * The id fills the path and a null id fails the call.
     */
    @GET("/rest/sxreaderapp/company/getCompanyReadInfo/{id}")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyReadInfo> getAccompanyReadInfo(@Path("id") String id);

    /**
     * Two optional query ids plus paging.
     */
    @GET("/rest/sxreaderapp/company/getCompanyUserQuestionScaleList")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyReadAccuracyList> getAccompanyReadAccuracyList(@Query("companyReadTaskId") String companyReadTaskId, @Query("checkpointsId") String checkpointsId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * companyReadTaskId goes into the path and classId into the query, followed by paging.
     */
    @GET("/rest/sxreaderapp/company/getCompanyCheckpointsList/{companyReadTaskId}")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyReadCheckpointList> getAccompanyReadCheckpointList(@Path("companyReadTaskId") String companyReadTaskId, @Query("classId") String classId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Overload without paging; both overloads share the path, header and response type and differ
     * only in whether indexPage and pageSize are appended.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/readInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyUserReadDetails> getAccompanyUserReadDetails(@Path("companyReadTaskId") String companyReadTaskId, @Path("companyCheckpointsId") String companyCheckpointsId, @Query("classId") String classId, @Query("bookInfoId") String bookInfoId);

    /**
     * Paged overload of the call above.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/readInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyUserReadDetails> getAccompanyUserReadDetails(@Path("companyReadTaskId") String companyReadTaskId, @Path("companyCheckpointsId") String companyCheckpointsId, @Query("classId") String classId, @Query("bookInfoId") String bookInfoId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Two path ids select the checkpoint; userId is an optional query value.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/userAnswerInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyUserAnswerInfo> getUserAnswerInfo(@Path("companyReadTaskId") String companyReadTaskId, @Path("companyCheckpointsId") String companyCheckpointsId, @Query("userId") String userId);

    /**
     * Same two path ids as getUserAnswerInfo but filtered by classId, and sent to answerInfo
     * instead of userAnswerInfo.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/answerInfo/{companyReadTaskId}/{companyCheckpointsId}")
    @Headers("apt-version:3.4")
    Observable<ResponseGetAnswerDetails> getAnswerDetails(@Path("companyReadTaskId") String companyReadTaskId, @Path("companyCheckpointsId") String companyCheckpointsId, @Query("classId") String classId);

    /**
     * Three path segments plus paging; this request carries apt-version:3.7.
     */
    @GET("/rest/sxreaderapp/company/checkpoints/getCompanyReadTaskNotes/{companyReadTaskId}/{splitBookId}/{orgId}")
    @Headers("apt-version:3.7")
    Observable<ResponseReadActions> getAccompanyReadActionList(@Path("companyReadTaskId") String companyReadTaskId, @Path("splitBookId") String splitBookId, @Path("orgId") String orgId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Parameterless read with apt-version:3.4.
     */
    @GET("/rest/sxreaderapp/company/getCompanyReadPlanContent")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyReadPlanTop> getCompanyReadPlanContent();

    /**
     * Posts the virtual goods body to buybuyMallElegantGift; physical goods use
     * buyMallElegantGiftPublic below.
     */
    @POST("/rest/sxreaderapp/buybuyMallElegantGift")
    Observable<BaseResponse> buyVirtualGoods(@Body RequestBuyVirtualGoods requestBuyVirtualGoods);

    /**
     * Posts the physical goods request and returns BaseResponse.
     */
    @POST("/rest/sxreaderapp/buyMallElegantGiftPublic")
    Observable<BaseResponse> buyMaterialGoods(@Body RequestBuyMaterialGoods requestBuyMaterialGoods);

    /**
     * Paged read of getMyShoppingTrolley.
     */
    @GET("/rest/sxreaderapp/getMyShoppingTrolley")
    Observable<ResponseStarCoinOrderList> getStarCoinOrderList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Parameterless read of the stored delivery address.
     */
    @GET("/rest/sxreaderapp/getUserBuyMallAddressInfo")
    Observable<ResponseStarCoinGoodsAddress> getStarCoinGoodsAddress();

    /**
     * Paged read of getUserScionsByTeachUserId.
     */
    @GET("/rest/sxreaderapp/getUserScionsByTeachUserId")
    Observable<ResponseSCoinList> getSCoinList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * The /sxpay paths sit outside /rest; outTradeNo fills the path segment.
     */
    @GET("/sxpay/getTradeDetails/{outTradeNo}")
    Observable<ResponseOrderInfoByTradeNo> getOrderInfo(@Path("outTradeNo") String outTradeNo);

    /**
     * Looks the order up by orderId rather than by trade number.
     */
    @GET("/sxpay/getOrderDetails/{orderId}")
    Observable<ResponseOrderInfo> getOrderInfoById(@Path("orderId") String orderId);

    /**
     * userId fills the path, followed by the paging pair.
     */
    @GET("/sxpay/getUserOrders/{userId}")
    Observable<ResponseOrderList> getOrderList(@Path("userId") String userId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * Parameterless read with apt-version:3.2.
     */
    @GET("/rest/sxreaderapp/getUserRegisterOrgInfo")
    @Headers("apt-version:3.2")
    Observable<ResponseUserRegisterOrgInfo> getUserRegisterOrgInfo();

    /**
     * PUT with the org info body and apt-version:3.2.
     */
    @PUT("/rest/sxreaderapp/updateUserRegisterOrgInfo")
    @Headers("apt-version:3.2")
    Observable<BaseResponse> updateUserRegisterOrgInfo(@Body RequestUpdateUserRegisterOrgInfo requestUpdateUserRegisterOrgInfo);

    /**
     * Posts to user/userRegister with apt-version:3.2, a different path and body from register
     * above.
     */
    @POST("/rest/sxreaderapp/user/userRegister")
    @Headers("apt-version:3.2")
    Observable<ResponseRegister> userRegister(@Body RequestUserRegister requestUserRegister);

    /**
     * Posts the code-login body with apt-version:3.2.
     */
    @POST("/rest/sxreaderapp/verificationCodeLogin")
    @Headers("apt-version:3.2")
    Observable<ResponseVerifyCodeLogin> verifyCodeLogin(@Body RequestVerifyCodeLogin requestVerifyCodeLogin);

    /**
     * role fills the path segment, so a null role fails the call.
     */
    @GET("/rest/sxreaderapp/getPrivacyAgreements/{role}")
    Observable<ResponseProtocolNotice> getProtocolNotice(@Path("role") String role);

    /**
     * userId fills the path; messageType and paging are query values, e.g. ("u", 1, 1, 20) gives
     * /msgList/u?messageType=1&indexPage=1&pageSize=20.
     */
    @GET("/rest/message/msgList/{userId}")
    Observable<MessageListResponse> getMsgList(@Path("userId") String userId, @Query("messageType") int messageType,
                                               @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * userId fills the path; the reply is parsed as MessageCountResponse.
     */
    @GET("/rest/message/msgNum/{userId}")
    Observable<MessageCountResponse> getMessageNum(@Path("userId") String userId);

    /**
     * PUT with the group status body; the reply is left raw.
     */
    @PUT("/rest/message/updateMsgStatusByGroupId")
    Observable<ResponseBody> updateMsgStatusByGroupId(@Body ReceiverMsgStatusUpdateRequest requestStatus);

    /**
     * updateMessageStatus is shared with clearAllMessage; only the body type differs.
     */
    @PUT("/rest/message/updateMessageStatus")
    Observable<ResponseBody> updateMessageStatus(@Body MessageStatusRequest requestStatus);

    /**
     * Same PUT path as updateMessageStatus, sending a ClearMessageRequest instead.
     */
    @PUT("/rest/message/updateMessageStatus")
    Observable<ResponseBody> clearAllMessage(@Body ClearMessageRequest clearMessageRequest);

    /**
     * Posts a topic body to communityTopic.
     */
    @POST("/rest/sxreaderapp/communityTopic")
    Observable<BaseResponse> communityTopic(@Body RequestCommunityComment requestCommunityComment);

    /**
     * Both topicId and status go into the path, so getting their order wrong changes which segment
     * the server reads as the topic.
     */
    @PUT("/rest/sxreaderapp/updateCommunityTopic/{topicId}/{status}")
    Observable<BaseResponse> updateCommunityTopic(@Path("topicId") String topicId, @Path("status") String status);

    /**
     * DELETE with no body; the topic id in the path selects the target.
     */
    @DELETE("/rest/sxreaderapp/deleteCommunityTopic/{topicId}")
    Observable<BaseResponse> deleteCommunityTopic(@Path("topicId") String topicId);

    /**
     * Posts a single progress record rather than a list.
     */
    @POST("/rest/sxreaderapp/saveBookAudioListenProgress")
    Observable<BaseResponse> saveAudioProgress(@Body DBAudioProgress audioProgress);

    /**
     * DELETE keyed by the task id in the path.
     */
    @DELETE("/rest/sxreaderapp/deleteAppTeacherTask/{taskId}")
    Observable<BaseResponse> deletePublishTask(@Path("taskId") String taskId);

    /**
     * PUT of one voice note bean to bookNote; the reply is left raw.
     */
    @PUT("/rest/sxreaderapp/bookNote")
    Observable<ResponseBody> updateBookNote(@Body VoiceNoteBean voiceNote);

    /**
     * Posts the notice request and returns the raw reply.
     */
    @POST("/rest/sxreaderapp/createNotices")
    Observable<ResponseBody> sendTaskNotices(@Body RequestSendTaskNotices requestSendTaskNotices);

    /**
     * Three methods read company/bookList with apt-version:3.7.2; this one sends only paging,
     * while the others add condition or a grade range.
     */
    @GET("/rest/sxreaderapp/company/bookList")
    @Headers("apt-version:3.7.2")
    Observable<ResponseAccompanyBookList> getAllAccompanyBookList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    //搜索同伴朗读的book list
    @GET("/rest/sxreaderapp/company/bookList")
    @Headers("apt-version:3.7.2")
    Observable<ResponseAccompanyBookList> searchAccompanyBookList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize, @Query("condition") String condition);

    /**
     * Adds beginGrade and endGrade as int query values, so both are always sent, e.g. (1, 10, 3,
     * 5) gives ?indexPage=1&pageSize=10&beginGrade=3&endGrade=5.
     */
    @GET("/rest/sxreaderapp/company/bookList")
    @Headers("apt-version:3.7.2")
    Observable<ResponseAccompanyBookList> getTypeAccompanyBookList(@Query("indexPage") int indexPage, @Query("pageSize") int pageSize, @Query("beginGrade") int beginGrade, @Query("endGrade") int endGrade);

    /**
     * bookId fills the path and the header is apt-version:3.4.
     */
    @GET("/rest/sxreaderapp/company/defaultConfiguration/{bookId}")
    @Headers("apt-version:3.4")
    Observable<ResponseAccompanyReadConfig> getAccompanyReadDefaultConfig(@Path("bookId") String bookId);

    /**
     * Four optional query strings; any that is null is left out.
     */
    @GET("/rest/sxreaderapp/company/previewCompanyRead/getPushCheckpointInfo")
    @Headers("apt-version:3.4.2")
    Observable<ResponsePreviewCheckPointInfo> getComPreviewCheckPointInfo(@Query("bookId") String bookId, @Query("type") String type, @Query("companyReadTaskId") String companyReadTaskId, @Query("checkpointsId") String checkpointsId);

    /**
     * Uses PUT with a body even though the path reads like a lookup; the 3.6 variant posts the
     * same body to getPushCheckpointsNew.
     */
    @Headers("apt-version:3.4.2")
    @PUT("/rest/sxreaderapp/company/previewCompanyRead/getPushCheckpoints")
    Observable<ResponsePreviewCheckPoints> getComPreviewCheckPoints(@Body RequestPreviewCheckPoints requestPreviewCheckPoints);

    /**
     * Same body and response type as getComPreviewCheckPoints, but a different path and
     * apt-version:3.6.
     */
    @Headers("apt-version:3.6")
    @PUT("/rest/sxreaderapp/company/previewCompanyRead/getPushCheckpointsNew")
    Observable<ResponsePreviewCheckPoints> getComPreviewCheckPointsNew(@Body RequestPreviewCheckPoints requestPreviewCheckPoints);

    /**
     * The boxed Integer is written with toString, so 3 gives /getBookRuleContent/3, and null fails
     * the call.
     */
    @GET("/rest/sxreaderapp/company/getBookRuleContent/{ageGroup}")
    @Headers("apt-version:3.4.2")
    Observable<ResponseBookContentRule> getRuleByAgeGroup(@Path("ageGroup") Integer ageGroup);

    /**
     * The report endpoints below all take companyReadTaskId as the last path segment and send
     * apt-version:3.4.2.
     */
    @GET("/rest/sxreaderapp/company/bookReport/companyOverallProgress/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ResponseBookReportSummarize> getReportSummarizeByBookId(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * Report read keyed by companyReadTaskId.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getCheckpointsAnsPercent/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ResponseGetCompanyAnswerAccuracy> getCompanyAnswerAccuracy(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * Report read keyed by companyReadTaskId and parsed as ResponseGetCompanyReadWords.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getEveryDayReadWordsByUser/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ResponseGetCompanyReadWords> getCompanyReadWords(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * Report read keyed by companyReadTaskId and parsed as ResponseGetCompanyReadDirection.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getBookResearchDimension/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ResponseGetCompanyReadDirection> getCompanyReadDirection(@Path("companyReadTaskId") String companyReadTaskId);

    /**
     * The only report call here that adds paging.
     */
    @GET("/rest/sxreaderapp/company/bookReport/getUserAccuracyRateList/{companyReadTaskId}")
    @Headers("apt-version:3.4.2")
    Observable<ResponseStudentReportList> getListByBookId(@Path("companyReadTaskId") String companyReadTaskId, @Query("indexPage") int indexPage, @Query("pageSize") int pageSize);

    /**
     * PUT with the same RequestTaskCreate body that publishNewTask posts.
     */
    @PUT("/rest/sxreaderapp/updateAppTeacherTaskInfo")
    Observable<ResponsePublishTask> updatePublisherTask(@Body RequestTaskCreate requestTaskCreate);

    /**
     * PUT with the control body; the reply is parsed as ResponseChangeComPlanStatus.
     */
    @PUT("/rest/sxreaderapp/company/openOrCloseCompanyRead")
    @Headers("apt-version:3.6")
    Observable<ResponseChangeComPlanStatus> putAccompanyReadStatus(@Body RequestControlAccompanyRead requestControlAccompanyRead);

    /**
     * DELETE keyed by id with apt-version:3.4.
     */
    @DELETE("/rest/sxreaderapp/company/deleteCompanyRead/{id}")
    @Headers("apt-version:3.4")
    Observable<BaseResponse> deleteAccompanyRead(@Path("id") String id);

    /**
     * Unlike most paths here this one has no leading slash, so Retrofit resolves it against the
     * full base URL, including any path segment the base carries.
     */
    @PUT("rest/sxreaderapp/company/checkpoints/sendMessageToStudents")
    @Headers("apt-version:3.4")
    Observable<BaseResponse> sendMessageToStudents(@Body RequestSendMessageToStudents requestSendMessageToStudents);

    /**
     * POST with a body and apt-version:3.6.
     */
    @POST("/rest/sxreaderapp/company/getPushEndTime")
    @Headers("apt-version:3.6")
    Observable<ResponseGetPushEndTime> getPushEndTime(@Body RequestGetPushEndTime requestGetPushEndTime);

    /**
     * Also lacks a leading slash, so it resolves relative to the base URL's path, as
     * sendMessageToStudents does.
     */
    @GET("rest/sxreaderapp/company/getReadSpeedRule")
    @Headers("apt-version:3.6")
    Observable<ResponseCompanyReadSpeedRule> getCompanyReadSpeedRule();
}
