/*
 * Declares a Singleton-scoped Dagger component built from ModelModule and NetModule that fills
 * already-constructed objects, such as models, screens, background tasks and book-opening helpers.
 * Each inject method sets the @Inject fields and methods of the object passed in, so those fields
 * stay unset until the object has been handed to its method. ModelModule declares no bindings and
 * no component dependencies are listed, so supplied values come from NetModule or from types with
 * @Inject constructors.
 */
package com.lornebex.ixdalio.teacher.net.inject.component;

import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.model.activity.AudioPlayModel;
import com.lornebex.ixdalio.teacher.model.activity.BookReportModel;
import com.lornebex.ixdalio.teacher.model.activity.BookUploadModel;
import com.lornebex.ixdalio.teacher.model.activity.CommunityModel;
import com.lornebex.ixdalio.teacher.model.activity.CommunityTopicReplyModel;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadSpeedModel;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReportModel;
import com.lornebex.ixdalio.teacher.model.activity.CourseVideoModel;
import com.lornebex.ixdalio.teacher.model.activity.EvalInfoModel;
import com.lornebex.ixdalio.teacher.model.activity.EvaluateReportModel;
import com.lornebex.ixdalio.teacher.model.activity.HomeModel;
import com.lornebex.ixdalio.teacher.model.activity.LoginModel;
import com.lornebex.ixdalio.teacher.model.activity.OrderModel;
import com.lornebex.ixdalio.teacher.model.activity.PersonInfoModel;
import com.lornebex.ixdalio.teacher.model.activity.PlaceModel;
import com.lornebex.ixdalio.teacher.model.activity.ProtocolNoticeModel;
import com.lornebex.ixdalio.teacher.model.activity.SearchModel;
import com.lornebex.ixdalio.teacher.model.activity.StarCoinModel;
import com.lornebex.ixdalio.teacher.model.activity.TaskDetailModel;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.model.activity.TaskQuestionModel;
import com.lornebex.ixdalio.teacher.model.activity.TestBooksModel;
import com.lornebex.ixdalio.teacher.model.activity.UploadImgSModel;
import com.lornebex.ixdalio.teacher.model.activity.WebModel;
import com.lornebex.ixdalio.teacher.model.fragment.BookSelfModel;
import com.lornebex.ixdalio.teacher.model.fragment.HomePageModel;
import com.lornebex.ixdalio.teacher.model.fragment.MineModel;
import com.lornebex.ixdalio.teacher.net.MessageRouter;
import com.lornebex.ixdalio.teacher.net.inject.modules.ModelModule;
import com.lornebex.ixdalio.teacher.net.inject.modules.NetModule;
import com.lornebex.ixdalio.teacher.presenter.activity.HomeActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.mine.MessageCenterActivity;
import com.lornebex.ixdalio.teacher.presenter.activity.web.BookInfoActivity;
import com.lornebex.ixdalio.teacher.presenter.fragment.MessageFragment;
import com.lornebex.ixdalio.teacher.presenter.service.TaskManager;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioProgressModel;
import com.lornebex.ixdalio.teacher.presenter.service.audiotask.AudioTask;
import com.lornebex.ixdalio.teacher.util.openbook.AddBookToShelfTask;
import com.lornebex.ixdalio.teacher.util.openbook.OpenBookUtil;
import com.lornebex.ixdalio.teacher.util.openbook.OpenNetBookTask;
import com.lornebex.ixdalio.teacher.view.fragment.BookSelfView;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Singleton-scoped bindings are created once per component instance, so objects injected from two
 * separately built ModelComponents receive separate singletons.
 */
@Component(modules = {ModelModule.class, NetModule.class})
@Singleton
public interface ModelComponent {

    // Injection follows the declared parameter type: a subclass passed here gets only the @Inject
    // members of AccompanyReadModel and its supertypes, not those it declares itself.
    void inject(AccompanyReadModel model);

    void inject(AudioPlayModel model);

    void inject(BookReportModel model);

    void inject(BookUploadModel model);

    void inject(CommunityModel model);

    void inject(CommunityTopicReplyModel model);

    void inject(CompanyReadPreviewModel model);

    void inject(CompanyReadSpeedModel model);

    void inject(CompanyReportModel model);

    void inject(CourseVideoModel model);

    void inject(EvalInfoModel model);

    void inject(EvaluateReportModel model);

    void inject(HomeModel model);

    void inject(LoginModel model);

    void inject(OrderModel model);

    void inject(PersonInfoModel model);

    void inject(PlaceModel model);

    void inject(ProtocolNoticeModel model);

    void inject(SearchModel model);

    void inject(StarCoinModel model);

    void inject(TaskDetailModel model);

    void inject(TaskModel model);

    void inject(TaskQuestionModel model);

    void inject(TestBooksModel model);

    void inject(UploadImgSModel model);

    void inject(WebModel model);

    // Fragment models use the same graph as the activity models above, so, given one component
    // instance, any Singleton bindings they receive are the same objects.
    void inject(BookSelfModel model);

    void inject(HomePageModel model);

    void inject(MineModel model);

    // MessageRouter is filled the same way as the models; any of its injected fields read before
    // this call are still null.
    void inject(MessageRouter messageRouter);


    // Activities and fragments are created by the platform rather than by Dagger, so they cannot
    // use constructor injection and must be passed here before their injected fields are read.
    void inject(HomeActivity activity);

    void inject(MessageCenterActivity activity);

    void inject(BookInfoActivity activity);

    void inject(MessageFragment fragment);

    // Calling inject again on an object that was already injected assigns its fields again from
    // the graph.
    void inject(TaskManager manager);

    void inject(AudioProgressModel model);

    void inject(AudioTask task);

    void inject(AddBookToShelfTask task);

    void inject(OpenBookUtil util);

    void inject(OpenNetBookTask task);

    // Subclasses of BookSelfView receive none of their own @Inject members through this method.
    void inject(BookSelfView view);
}
