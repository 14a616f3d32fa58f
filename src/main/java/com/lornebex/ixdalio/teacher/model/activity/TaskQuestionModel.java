/*
 * Loads and stores the teacher's chosen task questions, and reports each outcome through
 * BaseModel's notifySuccess and notifyError. Server calls go through the injected DataManager and
 * are skipped with throwNoNetException when the network filter trips. The local selection lives in
 * two LitePal tables, DBTaskQuestion and DBTaskQuestionAnswer, joined by the questionid column.
 * saveQu and submitSelectedQuestion wipe both tables and write the whole list again, and the two
 * read methods rebuild TaskQuestionBean objects with their option lists from those tables.
 * Database and network work runs on the Rx io scheduler, the subscribers that forward results run
 * on the Android main thread, and string tags tell the save results apart.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import android.util.Log;

import com.app.base.widget.stateview.exception.EmptyException;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionItemBean;
import com.lornebex.ixdalio.teacher.data.db.DBTaskQuestion;
import com.lornebex.ixdalio.teacher.data.db.DBTaskQuestionAnswer;
import com.lornebex.ixdalio.teacher.frame.model.BaseModel;
import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskQuestionList;
import com.lornebex.ixdalio.teacher.net.util.BaseSubscriber;
import com.lornebex.ixdalio.teacher.util.filter.FilterManger;
import com.lornebex.ixdalio.teacher.util.filter.NetFilter;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.litepal.LitePal;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TaskQuestionModel extends BaseModel {

    /**
     * Set by DaggerModelComponent.inject in the constructor and used by getQuestionsByBookId and
     * autoGenerateQuestion.
     */
    @Inject
    protected DataManager manager;

    public TaskQuestionModel() {
        // Injection runs here so that manager is set before any request method can use it.
        DaggerModelComponent.create().inject(this);
    }


    /**
     * 获取服务器 问题列表
     *
     * @param bookId
     * @param page
     * @param pageSize
     */
    public void getQuestionsByBookId(String bookId, int page, int pageSize) {
        // 网络过滤器
        if (FilterManger.instance().filter(new NetFilter())) {
            // A true result from the filter means there is no network, so the no-network error is
            // raised and no request is sent.
            throwNoNetException();
            return;
        }

        // 获取题目列表
        manager.getQuestionsByBookId(bookId, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskQuestionList>() {

                    @Override
                    public void onNext(ResponseTaskQuestionList response) {
                        // Only code 200 counts as success. A null body or any other code is
                        // reported as an EmptyException.
                        if (response != null && response.code == 200) {
                            notifySuccess(response);
                        } else {
                            notifyError(new EmptyException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the base subscriber's own error handling before the
                        // error is passed to listeners.
                        super.onError(e);
                        notifyError(e);
                    }

                });
    }

    /**
     * 获取所有数据
     */
    public void getAllSelectedQuestion() {
        Observable.create(new Observable.OnSubscribe<SelectedQuestionS>() {
            @Override
            public void call(Subscriber<? super SelectedQuestionS> subscriber) {
                // Reads every stored question in no set order. Use getSelectedQuestionsInOrder for
                // the list sorted by orderno.
                List<DBTaskQuestion> list = LitePal.findAll(DBTaskQuestion.class);
                // When the list is null, an EmptyException is reported and nothing is emitted.
                // This notifyError call is inside call, so it runs on the io thread rather than
                // the main thread.
                if (list != null) {

                    List<TaskQuestionBean> beans = new ArrayList<>();
                    for (DBTaskQuestion item : list) {
                        // One answer query is run per question. Answers are found by the
                        // questionid column, which saveQu fills from each parent bean's question
                        // id.
                        List<DBTaskQuestionAnswer> asList = LitePal.where("questionid=?", item.getQuestionId())
                                .find(DBTaskQuestionAnswer.class);

                        List<TaskQuestionItemBean> selectedItemList = new ArrayList<>();
                        for (DBTaskQuestionAnswer as : asList) {
                            // Options are added in the order the query returns them. Their orderNo
                            // is carried into the bean but is not used for sorting here.
                            selectedItemList.add(new TaskQuestionItemBean(as.getContent(), as.getIsCorrect(), as.getOptionId(), as.getOrderNo()));
                        }
                        TaskQuestionBean bean = new TaskQuestionBean(item.getBookdigestText(), item.getContent(),
                                item.getCorrectAnswer(), item.getIsChoices(), selectedItemList,
                                item.getOrderNo(), item.getQuestionId(), item.getResearchDimension());

                        beans.add(bean);
                    }
                    // totalSize is the number of question rows read. For example, three stored
                    // questions give a list of 3 beans and a totalSize of 3.
                    subscriber.onNext(new SelectedQuestionS(beans, list.size()));
                } else {
                    notifyError(new EmptyException());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SelectedQuestionS>() {
                    @Override
                    public void onNext(SelectedQuestionS result) {
                        notifySuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }


    /**
     * 选择的题目列表
     */
    public void getSelectedQuestionsInOrder() {
        Observable.create(new Observable.OnSubscribe<SelectedQuestionS>() {
            @Override
            public void call(Subscriber<? super SelectedQuestionS> subscriber) {
                // Counting first lets an empty table return the empty SelectedQuestionS without
                // running the ordered query.
                int totalCount = LitePal.count(DBTaskQuestion.class);
                if (totalCount > 0) {
                    // Rows are sorted ascending by the orderno column, so questions come back in
                    // the order numbers that were saved with them.
                    List<DBTaskQuestion> list = LitePal.order("orderno")
                            .find(DBTaskQuestion.class);

                    if (list != null) {
                        List<TaskQuestionBean> beans = new ArrayList<>();
                        for (DBTaskQuestion item : list) {
                            List<DBTaskQuestionAnswer> asList = LitePal.where("questionid=?", item.getQuestionId())
                                    .find(DBTaskQuestionAnswer.class);

                            List<TaskQuestionItemBean> selectedItemList = new ArrayList<>();
                            for (DBTaskQuestionAnswer as : asList) {
                                selectedItemList.add(new TaskQuestionItemBean(as.getContent(), as.getIsCorrect(), as.getOptionId(), as.getOrderNo()));
                            }
                            TaskQuestionBean bean = new TaskQuestionBean(item.getBookdigestText(), item.getContent(),
                                    item.getCorrectAnswer(), item.getIsChoices(), selectedItemList,
                                    item.getOrderNo(), item.getQuestionId(), item.getResearchDimension());
                            beans.add(bean);
                        }
                        // totalCount is the table count taken before the query.
                        subscriber.onNext(new SelectedQuestionS(beans, totalCount));
                    }
                } else if (totalCount == 0) {
                    // The no-arg SelectedQuestionS carries an empty list and totalSize 0, so the
                    // listener still gets a success for an empty selection.
                    subscriber.onNext(new SelectedQuestionS());
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<SelectedQuestionS>() {
                    @Override
                    public void onNext(SelectedQuestionS result) {
                        notifySuccess(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }


    /**
     * 保存分页中选择的题目
     */
    public void saveSelectedQuestion(List<TaskQuestionBean> submitList) {
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // saveQu runs inside call, so the deletes and inserts happen on the io thread.
                // true is emitted only after both saveAll calls have returned.
                saveQu(submitList);
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        // The fixed tag "Save_Question" tells this save apart from
                        // submitSelectedQuestion, which writes the same data but reports
                        // "Save_Question_Submit".
                        notifySuccess("Save_Question");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /**
     * Replaces the whole stored selection with submitList. Questions left out of the list are
     * dropped, and an empty list leaves both tables empty. Each caller here runs it on the io
     * scheduler.
     */
    private void saveQu(List<TaskQuestionBean> submitList) {
        // 清空表数据
        LitePal.deleteAll(DBTaskQuestion.class);
        LitePal.deleteAll(DBTaskQuestionAnswer.class);

        List<DBTaskQuestion> questionList = new ArrayList<>();
        List<DBTaskQuestionAnswer> answerList = new ArrayList<>();

        for (TaskQuestionBean item : submitList) {
            // 1.遍历question
            DBTaskQuestion question = new DBTaskQuestion(item.getBookdigestText(), item.getContent(),
                    item.getCorrectAnswer(), item.getIsChoices(),
                    item.getOrderNo(), item.getQuestionId(), item.getResearchDimension());
            questionList.add(question);

            // 2.遍历answers
            for (TaskQuestionItemBean ans : item.getOptionList()) {
                // Each answer row stores its parent bean's question id, which is the key the read
                // methods use to find it again.
                DBTaskQuestionAnswer answer = new DBTaskQuestionAnswer(item.getQuestionId(),
                        ans.getContent(), ans.getIsCorrect(),
                        ans.getOptionId(), ans.getOrderNo());
                answerList.add(answer);
            }
        }

        // 同时插入
        LitePal.saveAll(questionList);
        // Answers are saved after their questions, and both lists are written in full. For
        // example, two questions with four options each give two question rows and eight answer
        // rows.
        LitePal.saveAll(answerList);
    }

    /**
     * 保存分页中选择的题目
     */
    public void submitSelectedQuestion(List<TaskQuestionBean> submitList) {
        // Performs the same delete-and-rewrite as saveQu, written inline, and differs only in the
        // tag it reports.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // 清空表数据
                LitePal.deleteAll(DBTaskQuestion.class);
                LitePal.deleteAll(DBTaskQuestionAnswer.class);

                List<DBTaskQuestion> questionList = new ArrayList<>();
                List<DBTaskQuestionAnswer> answerList = new ArrayList<>();

                for (TaskQuestionBean item : submitList) {
                    // 1.遍历question
                    DBTaskQuestion question = new DBTaskQuestion(item.getBookdigestText(), item.getContent(),
                            item.getCorrectAnswer(), item.getIsChoices(),
                            item.getOrderNo(), item.getQuestionId(), item.getResearchDimension());
                    questionList.add(question);

                    // 2.遍历answers
                    for (TaskQuestionItemBean ans : item.getOptionList()) {
                        DBTaskQuestionAnswer answer = new DBTaskQuestionAnswer(item.getQuestionId(),
                                ans.getContent(), ans.getIsCorrect(),
                                ans.getOptionId(), ans.getOrderNo());
                        answerList.add(answer);
                    }
                }

                // 同时插入
                LitePal.saveAll(questionList);
                LitePal.saveAll(answerList);
                subscriber.onNext(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        notifySuccess("Save_Question_Submit");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        notifyError(e);
                    }
                });
    }

    /** A 200 response that holds a non-empty list of questions. */
    private static boolean hasQuestions(ResponseTaskQuestionList result) {
        return result != null && result.code == 200 && result.data != null && result.data.list != null && result.data.list.size() > 0;
    }

    /**
     * 自动分配题目
     */
    public void autoGenerateQuestion(int count, String bookId) {
        // 网络过滤器
        if (FilterManger.instance().filter(new NetFilter())) {
            throwNoNetException();
            return;
        }

        // Asks the server for count random questions from the given book.
        manager.getRandomBookQuestions(bookId, count)
                .doOnNext(result -> {
                    // The store is written only when a 200 response holds a non-empty list.
                    // Otherwise nothing is saved and an error is reported instead of the success tag.
                    if (hasQuestions(result)) {
                        // doOnNext sits before observeOn, so this save runs on the io thread and
                        // finishes before the main-thread onNext reports success.
                        saveQu(result.data.list);
                    }

                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<ResponseTaskQuestionList>() {
                    @Override
                    public void onNext(ResponseTaskQuestionList result) {
                        if (hasQuestions(result)) {
                            // 成功
                            notifySuccess("Generate_Question_success");
                        } else {
                            notifyError(new EmptyException());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        Log.e("test", "" + e.toString());
                        notifyError(e);
                    }
                });
    }

    /**
     * Result of the two local reads. list holds the rebuilt questions and totalSize holds the
     * count reported with them.
     */
    public static class SelectedQuestionS {
        public int totalSize;
        public List<TaskQuestionBean> list;

        public SelectedQuestionS(List<TaskQuestionBean> list, int totalSize) {
            this.list = list;
            this.totalSize = totalSize;
        }

        /**
         * Empty result used when the table has no rows. list is a new empty list, never null.
         */
        public SelectedQuestionS() {
            this.list = new ArrayList<>();
            this.totalSize = 0;
        }
    }
}
