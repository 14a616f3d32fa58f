/*
 * Drives the form for releasing or editing a challenge task: a chosen book, a title and
 * description, a start and end date, a grid of classes and an entry point for questions. The title
 * and description are mirrored into the shared SaveTaskInfoUtil store as they are typed, and the
 * question-layout state is recorded there too. Three entry points fill the form:
 * setTaskInfo(DBTaskRelease) restores a local draft, setTaskInfo(ResponseTaskInfo) switches to
 * edit mode, and setTaskReleaseInfo starts a new task from a book. initView must run before any of
 * them, and contentFilter then validates the form and turns it into a RequestTaskCreate.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.app.base.tool.StatusBarTool;
import com.app.base.tool.verify.filter.EmojiFilter;
import com.app.base.util.text.TStringUtil;
import com.app.base.widget.UICToast;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.data.db.DBTaskRelease;
import com.lornebex.ixdalio.teacher.frame.listener.TextWatcherImpl;
import com.lornebex.ixdalio.teacher.frame.view.BaseView;
import com.lornebex.ixdalio.teacher.net.inject.modules.GlideApp;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskCreate;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskClassAdapter;
import com.lornebex.ixdalio.teacher.presenter.adapter.TaskEditedClassAdapter;
import com.lornebex.ixdalio.teacher.presenter.web.TitleImg;
import com.lornebex.ixdalio.teacher.util.task.SaveTaskInfoUtil;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class ReleaseChallengeTaskView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleCommonView;


    @BindView(R.id.et_task_name)
    EditText etTaskTitle;

    @BindView(R.id.et_task_des)
    EditText etTaskDes;

    //用于提交
    @BindView(R.id.btn_submit)
    Button btnChangeBook;

    @BindView(R.id.btn_select_question)
    Button btnSelectQuestion;
    //用于切换
    @BindView(R.id.btn_change_question)
    Button btnChangeQuestion;

    //选择的班级
    @BindView(R.id.recycler_task_class)
    RecyclerView rvClass;


    @BindView(R.id.tv_task_date_start)
    TextView tvTaskDateStart;

    @BindView(R.id.tv_task_date_end)
    TextView tvTaskDateEnd;

    //用来提交修改
    private String taskId;

    //发布和编辑界面分别对应两个适配器，以便对两个页面中的班级数据进行分开管理。
    private TaskClassAdapter mTaskClassAdapter;
    //编辑任务时使用
    private TaskEditedClassAdapter mTaskEditedClassAdapter;
    /**
     * Holds the last non-empty list passed to setClass; setTaskReleaseInfo loads it back into
     * mTaskClassAdapter, so it stays null until setClass has been given classes.
     */
    private List<TeachClassBean> mTotalTeachClassList;

    @BindView(R.id.ll_task_date_end)
    LinearLayout llTaskDataEnd;

    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.card_view_book)
    CardView cardVBook;
    @BindView(R.id.ll_add_book)
    LinearLayout llAddBook;

    @BindView(R.id.fl_question)
    FrameLayout flQuestion;
    //已选题数显示
    @BindView(R.id.tv_selected_question_number)
    TextView tvQuestionNum;
    //题目标题
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTitle;
    @BindView(R.id.ll_question_selected)
    LinearLayout llQuestionSelected;


    /**
     * Day-precision pattern; contentFilter appends a time of day to the text that is shown in this
     * form.
     */
    private SimpleDateFormat mDateFormat;
    //是否为编辑任务
    private boolean isTaskEdited;
    //是否设置了书籍
    private boolean isSetBook;

    //当前设置的书籍
    private TaskBookBean taskBookBean;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_release_challenge_task;
    }

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        // A fixed locale keeps the output of "yyyy.MM.dd" independent of the device's default
        // locale.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        //班级列表初始化
        rvClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mTaskClassAdapter = new TaskClassAdapter(mActivity);
        mTaskEditedClassAdapter = new TaskEditedClassAdapter(mActivity);

        // Caps the task title at 100 characters and is given the prompt text for when that cap is
        // reached.
        MaxTextLengthFilter taskTitleFilter = new MaxTextLengthFilter(100, "任务名称最多只能输入100个字");

        etTaskTitle.setFilters(new InputFilter[]{taskTitleFilter, new EmojiFilter()});
        etTaskTitle.setSingleLine(true);
        // Every change, including setText calls from the setTaskInfo methods, is copied into the
        // draft store, so the store follows what is shown.
        etTaskTitle.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                SaveTaskInfoUtil.instance().setTaskTitle(getInputString(s));
            }
        });
        etTaskDes.setFilters(new InputFilter[]{new EmojiFilter()});
        etTaskDes.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                SaveTaskInfoUtil.instance().setTaskContent(getInputString(s));
            }
        });

        // Starts with no id, so a freshly released task sends none.
        taskId = "";

        showBookLayout(false);
        // Starting state: no book chosen, but the question entry is visible.
        initShowQuestionLayout(true);
    }

    /**
     * Maps a null Editable to "" so the store never receives null.
     */
    private String getInputString(Editable s) {
        if (null == s) {
            return "";
        }
        return s.toString();
    }

    /**
     * Also records in SaveTaskInfoUtil whether the task has questions. True shows the question
     * title, the frame and the select button and hides the count and change button; false hides
     * all five.
     */
    public void initShowQuestionLayout(boolean showQuestion) {
        SaveTaskInfoUtil.instance().setTaskQuExist(showQuestion);
        if (showQuestion) {
            tvQuestionTitle.setVisibility(View.VISIBLE);
            flQuestion.setVisibility(View.VISIBLE);
            tvQuestionNum.setVisibility(View.GONE);
            btnChangeQuestion.setVisibility(View.GONE);
            btnSelectQuestion.setVisibility(View.VISIBLE);
        } else {
            tvQuestionTitle.setVisibility(View.GONE);
            flQuestion.setVisibility(View.GONE);
            tvQuestionNum.setVisibility(View.GONE);
            btnChangeQuestion.setVisibility(View.GONE);
            btnSelectQuestion.setVisibility(View.GONE);
        }
    }

    /**
     * Toggles between the book card and the add-book placeholder, and colours the select-question
     * button blue when a book is set and gray otherwise.
     */
    public void showBookLayout(boolean setBook) {
        isSetBook = setBook;
        if (setBook) {
            llAddBook.setVisibility(View.GONE);
            cardVBook.setVisibility(View.VISIBLE);
            btnSelectQuestion.setBackgroundResource(R.drawable.shape_round_blue_bg_28);

        } else {
            llAddBook.setVisibility(View.VISIBLE);
            cardVBook.setVisibility(View.GONE);
            btnSelectQuestion.setBackgroundResource(R.drawable.shape_round_gray_bg_28);
        }
    }

    public final boolean isSetBook() {
        return isSetBook;
    }


    /**
     * For example, 3 shows "已选3道题" and swaps the select button for the change button; 0 or a
     * negative value hides the count and shows the select button.
     */
    public void setQuestions(int questionNum) {
        if (questionNum > 0) {
            tvQuestionNum.setText("已选" + questionNum + "道题");
            tvQuestionNum.setVisibility(View.VISIBLE);
            btnSelectQuestion.setVisibility(View.GONE);
            btnChangeQuestion.setVisibility(View.VISIBLE);
        } else {
            tvQuestionNum.setVisibility(View.GONE);
            btnSelectQuestion.setVisibility(View.VISIBLE);
            btnChangeQuestion.setVisibility(View.GONE);
        }
    }

    public TitleCommonView getTitleView() {
        return titleCommonView;
    }


    /**
     * Index 0 gives "发布挑战任务" with a return icon and a release action, index 1 gives "编辑挑战任务" with
     * cancel and save texts; any other index leaves the title view untouched.
     */
    public void setTitle(View.OnClickListener leftOnClickListener, View.OnClickListener rightOnClickListener, int index) {
        //标题
        String taskSting = "发布";
        if (index == 1) {
            taskSting = "编辑";
        }
        taskSting += "挑战任务";

        if (index == 0) {
            titleCommonView.enableSubmitOnlyClick();
            new TitleCommonView
                    .Builder(titleCommonView)
                    .setRightClickListener(rightOnClickListener)
                    .setLeftClickListener(leftOnClickListener)
                    .setTitle(taskSting)
                    .setImgLeftResId(TitleImg.getImageResId("return"))
                    .setTextRight(mActivity.getString(R.string.release))
                    .draw();
        } else if (index == 1) {
            new TitleCommonView
                    .Builder(titleCommonView)
                    .setRightClickListener(rightOnClickListener)
                    .setLeftClickListener(leftOnClickListener)
                    .setTitle(taskSting)
                    .setTextLeft(mActivity.getString(R.string.cancel))
                    .setTextRight(mActivity.getString(R.string.save))
                    .draw();
        }
    }

    /**
     * Null or empty text leaves the view's current text in place.
     */
    private void setTextToView(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * Restores a locally saved draft in release mode and rebuilds the book bean from the record
     * through SaveTaskInfoUtil.
     */
    public void setTaskInfo(DBTaskRelease taskRelease) {
        isTaskEdited = false;


        showBookLayout(true);

        taskBookBean = SaveTaskInfoUtil.setTaskBook(taskRelease);

        setBookInfo();

        setTextToView(etTaskTitle, taskRelease.task_title);
        setTextToView(etTaskDes, taskRelease.task_content);
        // start_time is formatted as a millisecond timestamp.
        tvTaskDateStart.setText(mDateFormat.format(taskRelease.start_time));
        // An end_time of -1 marks a draft with no end date, which leaves the end field as it was.
        if (taskRelease.end_time != -1) {
            tvTaskDateEnd.setText(mDateFormat.format(taskRelease.end_time));
        }
        // Applies the saved class ids to mTaskClassAdapter, which rvClass only shows once setClass
        // has attached it.
        mTaskClassAdapter.setSelectedList(taskRelease.class_ids);

        // When existQu is false, the question layout keeps whatever state it already had.
        if (taskRelease.existQu) {
            initShowQuestionLayout(true);
            if (!TextUtils.isEmpty(taskRelease.task_qus)) {
                // The count of shown questions is the number of ids that unFormatStr splits out of
                // task_qus.
                List<String> questionIds = TStringUtil.unFormatStr(taskRelease.task_qus);
                //显示已设置的题目数量
                setQuestions(questionIds.size());
            }
        }
    }

    /**
     * Fills the form from a server task in edit mode and keeps its id so the request updates that
     * task.
     */
    public void setTaskInfo(ResponseTaskInfo responseTaskInfo) {
        isTaskEdited = true;
        taskId = responseTaskInfo.data.id;

        taskBookBean = responseTaskInfo.data.book;
        setBookInfo();

        showBookLayout(true);

        setTextToView(etTaskTitle, responseTaskInfo.data.taskTitle);
        setTextToView(etTaskDes, responseTaskInfo.data.taskContent);
        // The server's date strings are shown as given, and contentFilter later appends
        // time-of-day suffixes to them.
        tvTaskDateStart.setText(responseTaskInfo.data.beginTime);
        tvTaskDateEnd.setText(responseTaskInfo.data.endTime);
        setEditedTaskClass(responseTaskInfo.data.classList);

        // Hides the button bound to btn_submit while editing.
        btnChangeBook.setVisibility(View.GONE);
        // Shows the question entry only when the task already has questions.
        initShowQuestionLayout(responseTaskInfo.data.questionNum > 0);
        setQuestions(responseTaskInfo.data.questionNum);
        // Runs after setQuestions, which may have shown the change button, so questions cannot be
        // changed while editing.
        btnChangeQuestion.setVisibility(View.GONE);
    }

    /**
     * Starts a new task from a freshly chosen book: it stores the book, dates the task from today,
     * defaults the title, clears the description, the end date and the question count, and reloads
     * the full class list.
     */
    public void setTaskReleaseInfo(TaskBookBean bookBean) {
        isTaskEdited = false;
        SaveTaskInfoUtil.instance().setBookInfo(bookBean);

        showBookLayout(true);

        taskBookBean = bookBean;
        setBookInfo();

        setTaskDateLocal();

        //显示书名
        String taskTitle = "《" + bookBean.bookName + "》";
        // The title defaults to the book name in 《》, and the title watcher copies it into the
        // store.
        etTaskTitle.setText(taskTitle);
        //题目名称光标显示到最后
        etTaskTitle.setSelection(etTaskTitle.getText().toString().length());
        etTaskDes.setText("");

        mTaskClassAdapter.refreshData();
        //显示全部班级
        mTaskClassAdapter.setData(mTotalTeachClassList);

        setEndDate("");

        //显示选择题入口，隐藏变更题目按钮，
        //设置题目个数
        initShowQuestionLayout(true);
        setQuestions(0);
    }

    /**
     * 判断是否是同一本书籍
     */
    public boolean isSameBook(TaskBookBean bookBeanOld) {
        // Returns false when either book is missing; otherwise it compares bookInfoId.
        if (null == taskBookBean || null == bookBeanOld) {
            return false;
        }
        return taskBookBean.bookInfoId.equals(bookBeanOld.bookInfoId);
    }

    /**
     * Needs taskBookBean to be set; the default cover is shown while the image loads and if
     * loading fails.
     */
    private void setBookInfo() {
        GlideApp.with(mActivity).load(taskBookBean.coverUrl).error(R.drawable.ic_default_cover).placeholder(R.drawable.ic_default_cover).into(ivBookCover);
        tvBookName.setText(taskBookBean.bookName);
        tvBookAuthor.setText(taskBookBean.author);
    }

    /**
     * Stores the current time in milliseconds as the start time and shows the same day in the
     * start field.
     */
    public void setTaskDateLocal() {
        SaveTaskInfoUtil.instance().setTaskStartTime(System.currentTimeMillis());

        // Uses the same pattern and locale as mDateFormat.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        String today = dateFormat.format(System.currentTimeMillis());
        tvTaskDateStart.setText(today);
    }


    /**
     * An empty list leaves rvClass and its adapter unchanged.
     */
    private void setEditedTaskClass(List<TeachClassBean> teachClassBeans) {
        if (teachClassBeans.isEmpty()) {
            return;
        }
        //班级
        rvClass.setAdapter(mTaskEditedClassAdapter);
        mTaskEditedClassAdapter.setData(teachClassBeans);
    }

    /**
     * Ignores an empty list; otherwise it remembers the list for setTaskReleaseInfo and shows it
     * through the selectable adapter.
     */
    public void setClass(List<TeachClassBean> teachClassBeans) {
        if (teachClassBeans.isEmpty()) {
            return;
        }
        mTotalTeachClassList = teachClassBeans;
        //班级
        rvClass.setAdapter(mTaskClassAdapter);
        mTaskClassAdapter.setData(teachClassBeans);
    }

    public void setEndDate(String dateStr) {
        tvTaskDateEnd.setText(dateStr);
    }

    /**
     * contentFilter treats an empty result as "no end date chosen".
     */
    public String getEndDate() {
        return tvTaskDateEnd.getText().toString();
    }

    /**
     * Runs its checks in order, and the first one that fails shows a toast and returns null. The
     * class check applies only when releasing, because editing sends the task's existing classes.
     */
    public RequestTaskCreate contentFilter() {
        if (null == taskBookBean) {
            UICToast.instance().showNormalToast("请先选择一本书");
            return null;
        }
        if (TextUtils.isEmpty(taskBookBean.bookInfoId)) {
            UICToast.instance().showNormalToast("请先选择一本书");
            return null;
        }
        if (TextUtils.isEmpty(etTaskTitle.getText().toString())) {
            UICToast.instance().showNormalToast("任务名称不能为空");
            return null;
        }
        if (!isTaskEdited && mTaskClassAdapter.getSelectedList().isEmpty()) {
            //只有在发布任务时，才需要检查班级列表
            UICToast.instance().showNormalToast("最少选择一个班级");
            return null;
        }
        if (TextUtils.isEmpty(tvTaskDateEnd.getText().toString())) {
            UICToast.instance().showNormalToast("请选择任务截止时间");
            return null;
        }

        //自动为日期设置时分秒：
        String taskBegin = tvTaskDateStart.getText().toString() + ".00.00.00";
        String taskEnd = tvTaskDateEnd.getText().toString() + ".23.59.59";

        // Every id is prefixed with a comma, and replaceFirst then drops the leading one: ids a
        // and b give ",a,b" and then "a,b", while no ids give "".
        String taskClassBeans = "";
        if (isTaskEdited) {
            // When editing, every class in the edited adapter is sent, not a selection.
            for (TeachClassBean classBean : mTaskEditedClassAdapter.getData()) {
                taskClassBeans += "," + classBean.id;
            }
        } else {
            for (String selectClassBean : mTaskClassAdapter.getSelectedList()) {
                taskClassBeans += "," + selectClassBean;
            }
        }

        taskClassBeans = taskClassBeans.replaceFirst(",", "");
        RequestTaskCreate requestTaskCreate = new RequestTaskCreate(taskBegin, taskEnd,
                taskBookBean.bookInfoId, taskClassBeans, UserConfig.getCurrentUser().userId,
                -1, "", etTaskDes.getText().toString(), etTaskTitle.getText().toString(), taskBookBean.type);
        //编辑时，有taskId
        if (!TextUtils.isEmpty(taskId)) {
            requestTaskCreate.setId(taskId);
        }
        return requestTaskCreate;
    }

    /**
     * Returns "" when no book has been set.
     */
    public String getBookInfoId() {
        if (null != taskBookBean) {
            return taskBookBean.bookInfoId;
        }
        return "";
    }
}
