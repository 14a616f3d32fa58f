/*
 * Runs the screen for creating or editing a reading task. It binds the form views and copies every
 * title and description edit into the object returned by SaveTaskInfoUtil.instance(). The form is
 * filled from one of three sources: a locally stored draft (DBTaskRelease), a task loaded from the
 * server (ResponseTaskInfo), or a newly picked book. Each filler sets isTaskEdited, and only the
 * server filler sets taskId. These two fields then decide which class adapter contentFilter reads
 * and whether the request carries an id. initView must run before any filler, because the fillers
 * use the date formatter and the adapters it creates.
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

import org.geometerplus.android.fbreader.util.ChineseFilter;
import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

public class TaskReleaseView extends BaseView {

    @BindView(R.id.rl_title)
    TitleCommonView titleCommonView;
    @BindView(R.id.iv_book_cover)
    ImageView ivBookCover;
    @BindView(R.id.tv_book_name)
    TextView tvBookName;
    @BindView(R.id.tv_book_author)
    TextView tvBookAuthor;
    @BindView(R.id.btn_submit)
    Button btnChangeBook;
    @BindView(R.id.et_task_name)
    EditText etTaskTitle;
    @BindView(R.id.et_task_des)
    EditText etTaskDes;
    @BindView(R.id.recycler_task_class)
    RecyclerView rvClass;
    @BindView(R.id.tv_task_date_start)
    TextView tvTaskDateStart;
    @BindView(R.id.tv_task_date_end)
    TextView tvTaskDateEnd;
    @BindView(R.id.ll_task_date_end)
    LinearLayout llTaskDataEnd;
    @BindView(R.id.card_view_book)
    CardView cardVBook;
    @BindView(R.id.ll_add_book)
    LinearLayout llAddBook;
    @BindView(R.id.fl_question)
    FrameLayout flQuestion;
    @BindView(R.id.btn_select_question)
    Button btnSelectQuestion;
    @BindView(R.id.btn_change_question)
    Button btnChangeQuestion;
    @BindView(R.id.tv_selected_question_number)
    TextView tvQuestionNum;
    @BindView(R.id.tv_question_title)
    TextView tvQuestionTitle;

    /**
     * Book shown in the card and used to build the request. It stays null until a filler sets it,
     * so contentFilter rejects the form and getBookInfoId returns "" until then.
     */
    private TaskBookBean taskBookBean;
    private TaskClassAdapter mTaskClassAdapter;
    private TaskEditedClassAdapter mTaskEditedClassAdapter;
    private SimpleDateFormat mDateFormat;
    /**
     * True only after setTaskInfo(ResponseTaskInfo). When true, contentFilter takes class ids from
     * mTaskEditedClassAdapter and skips the check that at least one class is selected.
     */
    private boolean isTaskEdited;
    /**
     * Set to "" in initView and filled only from a server task; a non-empty value is copied into
     * the request by contentFilter.
     */
    private String taskId;

    @Override
    public int getRootViewId() {
        return R.layout.activity_task_release;
    }

    @Override
    public void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        // Pattern "yyyy.MM.dd" for dates shown in the form. contentFilter appends a time of day to
        // the shown text, giving "yyyy.MM.dd.HH.mm.ss".
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // Two-column grid. No adapter is attached here; setClass or setEditedTaskClass attaches
        // one when it receives a non-empty list.
        rvClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mTaskClassAdapter = new TaskClassAdapter(mActivity);
        mTaskEditedClassAdapter = new TaskEditedClassAdapter(mActivity);

        // Titles longer than 100 characters are stopped by this filter, which carries the message
        // to show. Only the title gets this length limit and the single-line setting.
        MaxTextLengthFilter maxTextLengthFilter = new MaxTextLengthFilter(100, "任务名称最多只能输入100个字");
        etTaskTitle.setFilters(new InputFilter[]{maxTextLengthFilter, new ChineseFilter(), new EmojiFilter()});
        etTaskTitle.setSingleLine(true);
        // The watcher also fires when the code calls setText, so loading a task or a book writes
        // its title into SaveTaskInfoUtil as well.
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
        // Starts with no task id and with the add-book prompt in place of the book card; a filler
        // later swaps them.
        taskId = "";
        showBookLayout(false);
    }

    private String getInputString(Editable editable) {
        // A null Editable is stored as "".
        return editable == null ? "" : editable.toString();
    }

    /**
     * Stores the type first, then adjusts views. Type 0 hides all five question views, and type 1
     * hides only the question title and frame, leaving the count and buttons as they were. Any
     * other value is stored but changes no view.
     */
    public final void notifyViewsByTaskType(int type) {
        SaveTaskInfoUtil.instance().setTaskType(type);
        switch (type) {
            case 0:
                showReadTaskLayout();
                break;
            case 1:
                showReadWriteTaskLayout();
                break;
        }
    }

    private void showReadTaskLayout() {
        tvQuestionTitle.setVisibility(View.GONE);
        flQuestion.setVisibility(View.GONE);
        tvQuestionNum.setVisibility(View.GONE);
        btnChangeQuestion.setVisibility(View.GONE);
        btnSelectQuestion.setVisibility(View.GONE);
    }

    private void showReadWriteTaskLayout() {
        tvQuestionTitle.setVisibility(View.GONE);
        flQuestion.setVisibility(View.GONE);
    }

    /**
     * Records in SaveTaskInfoUtil whether the task has questions. true shows the title, the frame
     * and the select button with the count and change button hidden; false hides all five views.
     */
    public void initShowQuestionLayout(boolean show) {
        SaveTaskInfoUtil.instance().setTaskQuExist(show);
        if (show) {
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

    public void showBookLayout(boolean show) {
        if (show) {
            llAddBook.setVisibility(View.GONE);
            cardVBook.setVisibility(View.VISIBLE);
        } else {
            llAddBook.setVisibility(View.VISIBLE);
            cardVBook.setVisibility(View.GONE);
        }
    }

    /**
     * For num 3 the count reads "已选3道题", and the select button is swapped for the change button.
     * Zero or a negative num hides the count and shows the select button again.
     */
    public void setQuestions(int num) {
        if (num > 0) {
            tvQuestionNum.setText("已选" + num + "道题");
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
     * dialogType 1 gives the "编辑" prefix and any other value gives "发布"; type picks the suffix, so
     * dialogType 0 with type 1 gives "发布读写任务". Only dialogType 0 (back icon, release text) and 1
     * (cancel and save text) redraw the title bar; other values change nothing.
     */
    public void setTitle(View.OnClickListener leftClickListener, View.OnClickListener rightClick, int dialogType, int type) {
        String stringResId = dialogType == 1 ? "编辑" : "发布";

        String taskTitle = "";
        switch (type) {
            case 0:
                taskTitle = stringResId + "读书任务";
                break;
            case 1:
                taskTitle = stringResId + "读写任务";
                break;
            default:
                taskTitle = stringResId + "任务";
                break;
        }


        if (dialogType == 0) {
            titleCommonView.enableSubmitOnlyClick();
            new TitleCommonView.Builder(titleCommonView)
                    .setRightClickListener(rightClick)
                    .setLeftClickListener(leftClickListener)
                    .setTitle(taskTitle)
                    .setImgLeftResId(TitleImg.getImageResId("return"))
                    .setTextRight(mActivity.getString(R.string.release))
                    .draw();
        } else if (dialogType == 1) {
            new TitleCommonView.Builder(titleCommonView)
                    .setRightClickListener(rightClick)
                    .setLeftClickListener(leftClickListener)
                    .setTitle(taskTitle)
                    .setTextLeft(mActivity.getString(R.string.cancel))
                    .setTextRight(mActivity.getString(R.string.save))
                    .draw();
        }
    }

    private void setTextToView(TextView view, String text) {
        // Null or empty text leaves the view's current text in place.
        if (!TextUtils.isEmpty(text)) view.setText(text);
    }

    /**
     * Restores a local draft. The draft keeps isTaskEdited false, so classes come from the
     * selectable adapter preselected with class_ids. An end_time of -1 leaves the end-date view
     * unchanged. The question layout is shown only for task_type 0 with existQu, and the count is
     * the size of the list that TStringUtil.unFormatStr parses from task_qus.
     */
    public void setTaskInfo(DBTaskRelease task) {
        isTaskEdited = false;
        showBookLayout(true);
        taskBookBean = SaveTaskInfoUtil.setTaskBook(task);
        setBookInfo();
        setTextToView(etTaskTitle, task.task_title);
        setTextToView(etTaskDes, task.task_content);
        // Depends on mDateFormat, which initView creates.
        tvTaskDateStart.setText(mDateFormat.format(task.start_time));
        if (task.end_time != -1) {
            tvTaskDateEnd.setText(mDateFormat.format(task.end_time));
        }
        mTaskClassAdapter.setSelectedList(task.class_ids);
        if (task.task_type == 0 && task.existQu) {
            initShowQuestionLayout(true);
            if (!TextUtils.isEmpty(task.task_qus)) {
                setQuestions(TStringUtil.unFormatStr(task.task_qus).size());
            }
        }

    }


    /**
     * Fills the form from a server task. Its dates are shown exactly as the server strings, and
     * its classes go to the read-only edited adapter. The change-book button is hidden.
     */
    public void setTaskInfo(ResponseTaskInfo taskInfo) {
        isTaskEdited = true;

        taskId = taskInfo.data.id;
        taskBookBean = taskInfo.data.book;
        setBookInfo();
        showBookLayout(true);
        setTextToView(etTaskTitle, taskInfo.data.taskTitle);
        setTextToView(etTaskDes, taskInfo.data.taskContent);
        tvTaskDateStart.setText(taskInfo.data.beginTime);
        tvTaskDateEnd.setText(taskInfo.data.endTime);
        setEditedTaskClass(taskInfo.data.classList);
        btnChangeBook.setVisibility(View.GONE);
        // setQuestions shows the change button when questionNum > 0, so it is hidden again
        // afterwards: the count is shown but cannot be changed.
        initShowQuestionLayout(taskInfo.data.questionNum > 0);
        setQuestions(taskInfo.data.questionNum);
        btnChangeQuestion.setVisibility(View.GONE);
    }


    /**
     * Starts a new task from a picked book and records the book in SaveTaskInfoUtil. The start
     * date is set to today. For a book named X the title becomes "《X》" with the cursor at its end,
     * and the description is cleared. Both setText calls fire the watchers and update
     * SaveTaskInfoUtil.
     */
    public void setTaskReleaseInfo(TaskBookBean taskBookBean, int taskType) {
        isTaskEdited = false;
        SaveTaskInfoUtil.instance().setBookInfo(taskBookBean);
        showBookLayout(true);
        this.taskBookBean = taskBookBean;
        setBookInfo();

        setTaskDateLocal();

        String title = "《" + taskBookBean.bookName + "》";
        etTaskTitle.setText(title);
        etTaskTitle.setSelection(etTaskTitle.getText().toString().length());
        etTaskDes.setText("");
    }


    private void setBookInfo() {
        // The default cover is shown while loading and also when the load fails.
        GlideApp.with(mActivity)
                .load(taskBookBean.coverUrl)
                .error(R.drawable.ic_default_cover)
                .placeholder(R.drawable.ic_default_cover)
                .into(ivBookCover);
        tvBookName.setText(taskBookBean.bookName);
        tvBookAuthor.setText(taskBookBean.author);
    }

    /**
     * Stores the current time in milliseconds as the start time and shows it as today's date,
     * using a new formatter with the same pattern as mDateFormat.
     */
    public void setTaskDateLocal() {
        SaveTaskInfoUtil.instance().setTaskStartTime(System.currentTimeMillis());
        tvTaskDateStart.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(System.currentTimeMillis()));
    }

    private void setEditedTaskClass(List<TeachClassBean> classList) {
        // An empty list returns early, leaving whatever adapter and data the grid already had.
        if (classList.isEmpty()) return;
        rvClass.setAdapter(mTaskEditedClassAdapter);
        mTaskEditedClassAdapter.setData(classList);
    }

    public void setClass(List<TeachClassBean> classList) {
        // Same early return as setEditedTaskClass: an empty list keeps the current grid contents.
        if (classList.isEmpty()) return;
        rvClass.setAdapter(mTaskClassAdapter);
        mTaskClassAdapter.setData(classList);
    }

    public void setEndDate(String date) {
        tvTaskDateEnd.setText(date);
    }

    public String getEndDate() {
        return tvTaskDateEnd.getText().toString();
    }

    /**
     * 判断内容是否合法:
     * 1.是否选择了书
     * 2.有无标题
     * 3.任务班级
     * 4.截止时间
     *
     * @return 合法返回任务请求，否则返回null
     */
    public RequestTaskCreate contentFilter() {
        // The checks run in order, and the first failure shows its toast and falls through to
        // return null. Only when every check passes is a request built.
        if (taskBookBean == null) {
            UICToast.instance().showNormalToast("请先选择一本书");
        } else if (TextUtils.isEmpty(taskBookBean.bookInfoId)) {
            UICToast.instance().showNormalToast("请先选择一本书");
        } else if (TextUtils.isEmpty(etTaskTitle.getText().toString())) {
            UICToast.instance().showNormalToast("任务名称不能为空");
        } else if (!isTaskEdited && mTaskClassAdapter.getSelectedList().isEmpty()) {
            UICToast.instance().showNormalToast("最少选择一个班级");
        } else if (TextUtils.isEmpty(tvTaskDateEnd.getText().toString())) {
            UICToast.instance().showNormalToast("请选择任务截止时间");
        } else {
            // The start date is sent as midnight and the end date as the last second of its day.
            String startTime = tvTaskDateStart.getText().toString() + ".00.00.00";
            String endTime = tvTaskDateEnd.getText().toString() + ".23.59.59";
            // Each id is appended with a leading comma, and replaceFirst removes the first one:
            // ids a and b give ",a,b" and then "a,b". An empty list gives "".
            String class_ids = "";
            if (isTaskEdited) {
                for (TeachClassBean classBean : mTaskEditedClassAdapter.getData()) {
                    class_ids += "," + classBean.id;
                }
            } else {
                for (String classId : mTaskClassAdapter.getSelectedList()) {
                    class_ids += "," + classId;
                }
            }

            RequestTaskCreate request = new RequestTaskCreate(startTime, endTime,
                    taskBookBean.bookInfoId,
                    class_ids.replaceFirst(",", ""),
                    UserConfig.getCurrentUser().userId, -1, "", etTaskDes.getText()
                    .toString(), etTaskTitle.getText().toString(), taskBookBean.type);
            // Only a task loaded from the server has a non-empty taskId, so only that request
            // carries an id.
            if (!TextUtils.isEmpty(taskId)) request.setId(taskId);
            return request;
        }
        return null;
    }

    /**
     * Returns "" when no book has been set yet.
     */
    public String getBookInfoId() {
        if (taskBookBean != null) {
            return taskBookBean.bookInfoId;
        }
        return "";
    }
}
