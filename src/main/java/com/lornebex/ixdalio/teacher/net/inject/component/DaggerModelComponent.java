/*
 * Builds one object graph in which a single shared okhttp Interceptor feeds three service clients,
 * and those three clients feed one DataManager, which is then handed to models, tasks, screens and
 * views on request. Callers get a component through create() or builder().build(). Construction
 * runs initialize(), which only wires lazy, caching providers, so no network object exists until
 * something asks for the DataManager. Each public inject overload that has a body forwards to a
 * private helper, which passes dataManagerProvider.get() to the matching MembersInjector. Within
 * one component instance, every injected object therefore shares the same DataManager, services
 * and Interceptor.
 */
package com.lornebex.ixdalio.teacher.net.inject.component;

import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.AudioPlayModel;
import com.lornebex.ixdalio.teacher.model.activity.AudioPlayModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.BookReportModel;
import com.lornebex.ixdalio.teacher.model.activity.BookReportModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.BookUploadModel;
import com.lornebex.ixdalio.teacher.model.activity.BookUploadModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.CommunityModel;
import com.lornebex.ixdalio.teacher.model.activity.CommunityModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.CommunityTopicReplyModel;
import com.lornebex.ixdalio.teacher.model.activity.CommunityTopicReplyModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadPreviewModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadSpeedModel;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadSpeedModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReportModel;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReportModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.CourseVideoModel;
import com.lornebex.ixdalio.teacher.model.activity.CourseVideoModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.EvalInfoModel;
import com.lornebex.ixdalio.teacher.model.activity.EvalInfoModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.EvaluateReportModel;
import com.lornebex.ixdalio.teacher.model.activity.EvaluateReportModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.HomeModel;
import com.lornebex.ixdalio.teacher.model.activity.HomeModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.PersonInfoModel;
import com.lornebex.ixdalio.teacher.model.activity.PersonInfoModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.PlaceModel;
import com.lornebex.ixdalio.teacher.model.activity.PlaceModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.ProtocolNoticeModel;
import com.lornebex.ixdalio.teacher.model.activity.ProtocolNoticeModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.StarCoinModel;
import com.lornebex.ixdalio.teacher.model.activity.StarCoinModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.TaskDetailModel;
import com.lornebex.ixdalio.teacher.model.activity.TaskDetailModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.TaskQuestionModel;
import com.lornebex.ixdalio.teacher.model.activity.TaskQuestionModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.TestBooksModel;
import com.lornebex.ixdalio.teacher.model.activity.TestBooksModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.UploadImgSModel;
import com.lornebex.ixdalio.teacher.model.activity.UploadImgSModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.activity.WebModel;
import com.lornebex.ixdalio.teacher.model.activity.WebModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.fragment.BookSelfModel;
import com.lornebex.ixdalio.teacher.model.fragment.BookSelfModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.fragment.HomePageModel;
import com.lornebex.ixdalio.teacher.model.fragment.HomePageModel_MembersInjector;
import com.lornebex.ixdalio.teacher.model.fragment.MineModel;
import com.lornebex.ixdalio.teacher.model.fragment.MineModel_MembersInjector;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.DataManager_Factory;
import com.lornebex.ixdalio.teacher.net.MessageRouter;
import com.lornebex.ixdalio.teacher.net.MessageRouter_MembersInjector;
import com.lornebex.ixdalio.teacher.net.api.BusinessService;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.api.EvaluateService;
import com.lornebex.ixdalio.teacher.net.inject.modules.ModelModule;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule_ProvidesCommonServiceFactory;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule_ProvidesEvaluateServiceFactory;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule_ProvidesInterceptorFactory;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule_ProvidesLoginServiceFactory;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity_MembersInjector;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity_MembersInjector;
import com.lornebex.ixdalio.teacher.presenter.fragment.MessageFragment;
import com.lornebex.ixdalio.teacher.presenter.fragment.MessageFragment_MembersInjector;
import com.lornebex.ixdalio.teacher.presenter.service.TaskManager;
import com.lornebex.ixdalio.teacher.presenter.service.TaskManager_MembersInjector;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioProgressModel;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioProgressModel_MembersInjector;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioTask;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioTask_MembersInjector;
import com.lornebex.ixdalio.teacher.util.openbook.AddBookToShelfTask;
import com.lornebex.ixdalio.teacher.util.openbook.AddBookToShelfTask_MembersInjector;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil_MembersInjector;
import com.lornebex.ixdalio.teacher.util.openbook.OpenNetBookTask;
import com.lornebex.ixdalio.teacher.util.openbook.OpenNetBookTask_MembersInjector;
import com.lornebex.ixdalio.teacher.view.fragment.BookSelfView;
import com.lornebex.ixdalio.teacher.view.fragment.BookSelfView_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

/**
 * Each instance owns its own provider chain. Two components from two create() calls hold separate
 * DataManager, service and Interceptor objects, so objects injected by different components share
 * none of them.
 */
public final class DaggerModelComponent implements ModelComponent {
  /**
   * Cached provider of the one Interceptor passed to all three service factories. Because it is
   * wrapped in DoubleCheck, every service built here receives the same Interceptor instance.
   */
  private Provider<Interceptor> providesInterceptorProvider;

  /**
   * Holds a Provider<BusinessService> supplied by the ProvidesCommonService factory. The field is
   * named after the factory, not the type, so when editing, match these fields to
   * DataManager_Factory arguments by type and position.
   */
  private Provider<BusinessService> providesCommonServiceProvider;

  /**
   * Holds a Provider<CommonService> supplied by the ProvidesLoginService factory. It is passed as
   * the second DataManager_Factory argument.
   */
  private Provider<CommonService> providesLoginServiceProvider;

  /**
   * Cached provider of the EvaluateService, passed as the third DataManager_Factory argument.
   */
  private Provider<EvaluateService> providesEvaluateServiceProvider;

  /**
   * The only provider the inject helpers read. In this class, the service providers are passed
   * only to DataManager_Factory, and the Interceptor provider only to the service factories.
   */
  private Provider<DataManager> dataManagerProvider;

  /**
   * Private so that instances come only through Builder.build(), which create() also uses.
   */
  private DaggerModelComponent(Builder builder) {
    // All provider fields are assigned here, before any inject method can be called on the new
    // instance, so the helpers never read an unassigned provider.
    initialize(builder);
  }

  /**
   * Returns a fresh Builder. Its module setters only null-check their arguments, so
   * builder().build() wires the same graph as create().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call builds a new, independent graph. Callers who want one shared DataManager across the
   * app must keep and reuse the returned component rather than calling create() again.
   */
  public static ModelComponent create() {
    return builder().build();
  }

  /**
   * Providers are wired in dependency order. Each factory's create() receives the field's value at
   * the moment of the call, so a provider must be assigned before it is passed on. Moving a
   * service step above the Interceptor step, or the DataManager step above a service step, would
   * hand null to a factory.
   */
  private void initialize(final Builder builder) {

    // DoubleCheck.provider wraps the factory so the first get() creates the value and every later
    // get() returns that same object, with the first creation guarded for concurrent callers.
    this.providesInterceptorProvider =
        DoubleCheck.provider(NetModule_ProvidesInterceptorFactory.create());

    // Takes the already cached Interceptor provider, which is why this step comes after the
    // Interceptor step.
    this.providesCommonServiceProvider =
        DoubleCheck.provider(
            NetModule_ProvidesCommonServiceFactory.create(providesInterceptorProvider));

    // Same pattern with the same Interceptor provider. The three services therefore share one
    // cached Interceptor rather than each building its own.
    this.providesLoginServiceProvider =
        DoubleCheck.provider(
            NetModule_ProvidesLoginServiceFactory.create(providesInterceptorProvider));

    // Third service, assigned before the DataManager step because DataManager_Factory needs all
    // three.
    this.providesEvaluateServiceProvider =
        DoubleCheck.provider(
            NetModule_ProvidesEvaluateServiceFactory.create(providesInterceptorProvider));

    // Assigned last because it takes all three service providers. Argument order is
    // BusinessService, CommonService, EvaluateService; since the three types differ, passing them
    // in another order would fail to compile rather than wire the wrong service.
    this.dataManagerProvider =
        DoubleCheck.provider(
            DataManager_Factory.create(
                providesCommonServiceProvider,
                providesLoginServiceProvider,
                providesEvaluateServiceProvider));
  }

  /**
   * Java picks among these overloads by the argument's declared type, so an object must be passed
   * as its own class for its members to be filled.
   */
  @Override
  public void inject(LoginModel loginModel) {
    // The helper's return value is discarded here; the instance is changed in place.
    injectLoginModel(loginModel);
  }

  @Override
  public void inject(SearchModel searchModel) {
    injectSearchModel(searchModel);
  }

  @Override
  public void inject(PersonInfoModel personInfoModel) {
    injectPersonInfoModel(personInfoModel);
  }

  @Override
  public void inject(OpenBookUtil openBookUtil) {
    injectOpenBookUtil(openBookUtil);
  }

  @Override
  public void inject(OpenNetBookTask openNetBookTask) {
    injectOpenNetBookTask(openNetBookTask);
  }

  @Override
  public void inject(BookSelfModel bookSelfModel) {
    injectBookSelfModel(bookSelfModel);
  }

  @Override
  public void inject(TaskModel taskModel) {
    injectTaskModel(taskModel);
  }

  @Override
  public void inject(BookUploadModel bookUploadModel) {
    injectBookUploadModel(bookUploadModel);
  }

  @Override
  public void inject(MineModel mineModel) {
    injectMineModel(mineModel);
  }

  @Override
  public void inject(TaskDetailModel taskDetailModel) {
    injectTaskDetailModel(taskDetailModel);
  }

  @Override
  public void inject(UploadImgSModel uploadImgSModel) {
    injectUploadImgSModel(uploadImgSModel);
  }

  @Override
  public void inject(CommunityModel communityModel) {
    injectCommunityModel(communityModel);
  }

  @Override
  public void inject(WebModel webModel) {
    injectWebModel(webModel);
  }

  @Override
  public void inject(CommunityTopicReplyModel communityTopicReplyModel) {
    injectCommunityTopicReplyModel(communityTopicReplyModel);
  }

  @Override
  public void inject(TaskQuestionModel taskQuestionModel) {
    injectTaskQuestionModel(taskQuestionModel);
  }

  @Override
  public void inject(HomePageModel homePageModel) {
    injectHomePageModel(homePageModel);
  }

  @Override
  public void inject(AudioPlayModel audioPlayModel) {
    injectAudioPlayModel(audioPlayModel);
  }

  /**
   * AudioProgressModel lives in the audio task package but is wired exactly like the activity
   * models, receiving the same DataManager.
   */
  @Override
  public void inject(AudioProgressModel audioProgressModel) {
    injectAudioProgressModel(audioProgressModel);
  }

  @Override
  public void inject(OrderModel orderModel) {
    injectOrderModel(orderModel);
  }

  @Override
  public void inject(PlaceModel placeModel) {
    injectPlaceModel(placeModel);
  }

  /**
   * AddBookToShelfTask and the other openbook utilities take part in the same graph, so they work
   * through the same DataManager object as the screens.
   */
  @Override
  public void inject(AddBookToShelfTask addBookToShelfTask) {
    injectAddBookToShelfTask(addBookToShelfTask);
  }

  @Override
  public void inject(CourseVideoModel courseVideoModel) {
    injectCourseVideoModel(courseVideoModel);
  }

  @Override
  public void inject(AccompanyReadModel accompanyReadModel) {
    injectAccompanyReadModel(accompanyReadModel);
  }

  @Override
  public void inject(TestBooksModel testBooksModel) {
    injectTestBooksModel(testBooksModel);
  }

  @Override
  public void inject(BookReportModel bookReportModel) {
    injectBookReportModel(bookReportModel);
  }

  @Override
  public void inject(CompanyReportModel companyReportModel) {
    injectCompanyReportModel(companyReportModel);
  }

  @Override
  public void inject(HomeModel homeModel) {
    injectHomeModel(homeModel);
  }

  @Override
  public void inject(CompanyReadSpeedModel companyReadSpeedModel) {
    injectCompanyReadSpeedModel(companyReadSpeedModel);
  }

  @Override
  public void inject(CompanyReadPreviewModel companyReadPreviewModel) {
    injectCompanyReadPreviewModel(companyReadPreviewModel);
  }

  @Override
  public void inject(TaskManager taskManager) {
    // TaskManager, in the service package, is injected through the same cached provider as the UI
    // models, so both ends hold one DataManager object.
    injectTaskManager(taskManager);
  }

  @Override
  public void inject(AudioTask audioTask) {
    injectAudioTask(audioTask);
  }

  /**
   * MessageRouter in the net package is filled the same way. Calling inject on it before any other
   * object is what first triggers creation of the DataManager chain.
   */
  @Override
  public void inject(MessageRouter messageRouter) {
    injectMessageRouter(messageRouter);
  }

  @Override
  public void inject(MessageFragment messageFragment) {
    injectMessageFragment(messageFragment);
  }

  @Override
  public void inject(MessageCenterActivity messageCenterActivity) {
    injectMessageCenterActivity(messageCenterActivity);
  }

  @Override
  public void inject(BookInfoActivity bookInfoActivity) {
    injectBookInfoActivity(bookInfoActivity);
  }

  @Override
  public void inject(BookSelfView bookSelfView) {
    injectBookSelfView(bookSelfView);
  }

  @Override
  public void inject(HomeActivity homeActivity) {}

  @Override
  public void inject(StarCoinModel starCoinModel) {
    injectStarCoinModel(starCoinModel);
  }

  @Override
  public void inject(EvaluateReportModel evaluateReportModel) {
    injectEvaluateReportModel(evaluateReportModel);
  }

  @Override
  public void inject(EvalInfoModel evalInfoModel) {
    injectEvalInfoModel(evalInfoModel);
  }

  @Override
  public void inject(ProtocolNoticeModel protocolNoticeModel) {
    injectProtocolNoticeModel(protocolNoticeModel);
  }

  /**
   * Each helper fetches the shared DataManager and passes it to the target's MembersInjector, then
   * returns the same instance. The first helper call in a component creates the Interceptor, the
   * services and the DataManager; later calls reuse them. Calling inject twice on one object hands
   * it the same DataManager both times.
   */
  private LoginModel injectLoginModel(LoginModel instance) {
    LoginModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private SearchModel injectSearchModel(SearchModel instance) {
    SearchModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private PersonInfoModel injectPersonInfoModel(PersonInfoModel instance) {
    PersonInfoModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private OpenBookUtil injectOpenBookUtil(OpenBookUtil instance) {
    OpenBookUtil_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private OpenNetBookTask injectOpenNetBookTask(OpenNetBookTask instance) {
    OpenNetBookTask_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private BookSelfModel injectBookSelfModel(BookSelfModel instance) {
    BookSelfModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private TaskModel injectTaskModel(TaskModel instance) {
    TaskModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private BookUploadModel injectBookUploadModel(BookUploadModel instance) {
    BookUploadModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private MineModel injectMineModel(MineModel instance) {
    MineModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private TaskDetailModel injectTaskDetailModel(TaskDetailModel instance) {
    TaskDetailModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private UploadImgSModel injectUploadImgSModel(UploadImgSModel instance) {
    UploadImgSModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private CommunityModel injectCommunityModel(CommunityModel instance) {
    CommunityModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private WebModel injectWebModel(WebModel instance) {
    WebModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private CommunityTopicReplyModel injectCommunityTopicReplyModel(
      CommunityTopicReplyModel instance) {
    CommunityTopicReplyModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private TaskQuestionModel injectTaskQuestionModel(TaskQuestionModel instance) {
    TaskQuestionModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private HomePageModel injectHomePageModel(HomePageModel instance) {
    HomePageModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private AudioPlayModel injectAudioPlayModel(AudioPlayModel instance) {
    AudioPlayModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  /**
   * Same helper shape as the others, so adding a new injectable type means declaring its inject
   * overload in ModelComponent, adding a forwarding overload above and a helper like this one.
   */
  private AudioProgressModel injectAudioProgressModel(AudioProgressModel instance) {
    AudioProgressModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private OrderModel injectOrderModel(OrderModel instance) {
    OrderModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private PlaceModel injectPlaceModel(PlaceModel instance) {
    // PlaceModel's injector is called through injectDataManager rather than injectManager. The
    // method name follows the injected member on each class, so renaming that member changes which
    // MembersInjector method this line must call.
    PlaceModel_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  private AddBookToShelfTask injectAddBookToShelfTask(AddBookToShelfTask instance) {
    AddBookToShelfTask_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private CourseVideoModel injectCourseVideoModel(CourseVideoModel instance) {
    CourseVideoModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private AccompanyReadModel injectAccompanyReadModel(AccompanyReadModel instance) {
    AccompanyReadModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private TestBooksModel injectTestBooksModel(TestBooksModel instance) {
    TestBooksModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private BookReportModel injectBookReportModel(BookReportModel instance) {
    BookReportModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private CompanyReportModel injectCompanyReportModel(CompanyReportModel instance) {
    CompanyReportModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private HomeModel injectHomeModel(HomeModel instance) {
    HomeModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private CompanyReadSpeedModel injectCompanyReadSpeedModel(CompanyReadSpeedModel instance) {
    CompanyReadSpeedModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private CompanyReadPreviewModel injectCompanyReadPreviewModel(CompanyReadPreviewModel instance) {
    CompanyReadPreviewModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private TaskManager injectTaskManager(TaskManager instance) {
    // TaskManager also uses injectDataManager, for the same reason as PlaceModel.
    TaskManager_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  private AudioTask injectAudioTask(AudioTask instance) {
    AudioTask_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private MessageRouter injectMessageRouter(MessageRouter instance) {
    MessageRouter_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private MessageFragment injectMessageFragment(MessageFragment instance) {
    // MessageFragment is the third target reached through injectDataManager instead of
    // injectManager.
    MessageFragment_MembersInjector.injectDataManager(instance, dataManagerProvider.get());
    return instance;
  }

  private MessageCenterActivity injectMessageCenterActivity(MessageCenterActivity instance) {
    // Activities are not created by this component; inject fills members of an instance that
    // already exists, so it must be called on the constructed activity before anything reads its
    // DataManager.
    MessageCenterActivity_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private BookInfoActivity injectBookInfoActivity(BookInfoActivity instance) {
    BookInfoActivity_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private BookSelfView injectBookSelfView(BookSelfView instance) {
    // BookSelfView, a view class, receives the same DataManager as BookSelfModel, so both see one
    // object when used under the same component.
    BookSelfView_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private StarCoinModel injectStarCoinModel(StarCoinModel instance) {
    StarCoinModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private EvaluateReportModel injectEvaluateReportModel(EvaluateReportModel instance) {
    EvaluateReportModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private EvalInfoModel injectEvalInfoModel(EvalInfoModel instance) {
    EvalInfoModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  private ProtocolNoticeModel injectProtocolNoticeModel(ProtocolNoticeModel instance) {
    // Last helper. Any new target added to ModelComponent needs both a forwarding overload and a
    // helper of this shape, or the class will no longer implement the interface.
    ProtocolNoticeModel_MembersInjector.injectManager(instance, dataManagerProvider.get());
    return instance;
  }

  /**
   * Builder holds no fields, and build() can be called more than once; each call returns a
   * separate component with its own graph.
   */
  public static final class Builder {
    /**
     * Private so that a Builder is reached only through builder().
     */
    private Builder() {}

    public ModelComponent build() {
      // Passes this Builder to the constructor, which hands it to initialize(); the wiring there
      // takes nothing from it.
      return new DaggerModelComponent(this);
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder modelModule(ModelModule modelModule) {
      // Throws NullPointerException for a null argument; otherwise returns this so calls can be
      // chained. The module object is not stored.
      Preconditions.checkNotNull(modelModule);
      return this;
    }

    /** @deprecated This module is declared, but an instance is not used in the component. */
    @Deprecated
    public Builder netModule(NetModule netModule) {
      // Same null check. initialize() calls the NetModule factories' static create() methods
      // without a module instance, so passing a configured NetModule here does not change what
      // they build.
      Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
