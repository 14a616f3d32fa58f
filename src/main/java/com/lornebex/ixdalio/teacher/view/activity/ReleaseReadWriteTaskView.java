/*
 * Drives the screen for releasing or editing a reading-and-writing task. It shows the chosen book,
 * the task title and description, start and end dates, and a two-column grid of classes, then
 * turns that input into a RequestTaskCreate. The form is filled by one of three paths: a local
 * draft (setTaskInfo with a DBTaskRelease), an existing server task (setTaskInfo with a
 * ResponseTaskInfo, which sets edit mode and the task id), or a newly picked book
 * (setTaskReleaseInfo). Title and description edits are copied into the SaveTaskInfoUtil singleton
 * as they are typed. contentFilter reads the mode flag and the active class adapter to decide
 * which class ids to send.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

public class ReleaseReadWriteTaskView extends BaseView {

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

    /**
     * Formats the draft's millisecond timestamps as yyyy.MM.dd text. It is created in initView, so
     * the draft path of setTaskInfo needs initView to have run first.
     */
    private SimpleDateFormat mDateFormat;
    //任务书籍
    private TaskBookBean taskBookBean;
    //班级适配器
    private TaskClassAdapter mTaskClassAdapter;
    //已选班级适配器
    private TaskEditedClassAdapter mTaskEditedClassAdapter;
    //全部班级
    private List<TeachClassBean> mTotalTeachClassList;

    /**
     * Server id of the task being edited. initView resets it to empty, only a ResponseTaskInfo
     * fills it, and contentFilter copies it into the request only when it is non-empty.
     */
    private String taskId;
    /**
     * True only after a server task is loaded. It makes contentFilter read the edited-class
     * adapter and skip the at-least-one-class check.
     */
    private boolean isTaskEdited;


    @Override
    protected int getRootViewId() {
        return R.layout.activity_release_read_write_task;
    }

    @Override
    protected void initView() {

        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        // Uses the same pattern as setTaskDateLocal, so the start and end texts share one shape
        // that contentFilter later extends with a time of day.
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);

        // Both class adapters share this two-column grid, and whichever of setClass or
        // setEditedTaskClass attached one last decides which adapter is shown.
        rvClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mTaskClassAdapter = new TaskClassAdapter(mActivity);
        mTaskEditedClassAdapter = new TaskEditedClassAdapter(mActivity);

        // The length cap comes before the emoji filter in the chain and limits the title to 100
        // characters, with its own warning text.
        MaxTextLengthFilter maxTextLengthFilter = new MaxTextLengthFilter(100, "任务名称最多只能输入100个字");
        etTaskTitle.setFilters(new InputFilter[]{maxTextLengthFilter, new EmojiFilter()});
        //设置单行
        etTaskTitle.setSingleLine(true);
        // Fires on every edit, including the setText calls in the fill-in methods, so the saved
        // title always follows what the field shows.
        etTaskTitle.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                SaveTaskInfoUtil.instance().setTaskTitle(getInputString(s));
            }
        });

        // The description has no length cap, only the emoji filter, and its text is saved on each
        // change just like the title.
        etTaskDes.setFilters(new InputFilter[]{new EmojiFilter()});
        etTaskDes.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                SaveTaskInfoUtil.instance().setTaskContent(getInputString(s));
            }
        });

        taskId = "";
        //默认不显示书
        showBookLayout(false);
    }

    /**
     * Maps a null Editable to an empty string, so the saved title and content are never null.
     */
    private String getInputString(Editable editable) {
        if (editable == null) {
            return "";
        }
        return editable.toString();
    }

    /**
     * Swaps the add-book prompt and the book card, so exactly one of the two is visible after each
     * call.
     */
    public void showBookLayout(boolean isShow) {
        if (isShow) {
            llAddBook.setVisibility(View.GONE);
            cardVBook.setVisibility(View.VISIBLE);
        } else {
            llAddBook.setVisibility(View.VISIBLE);
            cardVBook.setVisibility(View.GONE);
        }
    }

    public TitleCommonView getTitleView() {
        return titleCommonView;
    }

    /**
     * Status 1 gives an edit title with text cancel and save buttons. Status 0 first enables
     * submit-only clicking, then draws a release title with a back icon and a release button. Any
     * other status builds the title text but draws nothing, so the bar stays as it was.
     */
    public void setTitle(View.OnClickListener leftListener, View.OnClickListener rightListener, int status) {
        String titleText;
        switch (status) {
            case 1:
                titleText = "编辑";
                break;
            default:
                titleText = "发布";
                break;
        }

        titleText = titleText + "读写任务";
        if (status == 0) {
            titleCommonView.enableSubmitOnlyClick();
            new TitleCommonView.Builder(titleCommonView)
                    .setRightClickListener(rightListener)
                    .setLeftClickListener(leftListener)
                    .setTitle(titleText)
                    .setImgLeftResId(TitleImg.getImageResId("return"))
                    .setTextRight(mActivity.getString(R.string.release))
                    .draw();
        } else if (status == 1) {
            new TitleCommonView.Builder(titleCommonView)
                    .setRightClickListener(rightListener)
                    .setLeftClickListener(leftListener)
                    .setTitle(titleText)
                    .setTextLeft(mActivity.getString(R.string.cancel))
                    .setTextRight(mActivity.getString(R.string.save))
                    .draw();
        }
    }

    /**
     * Leaves the view's current text alone when the source is null or empty, so a blank draft
     * field does not wipe what is already shown.
     */
    private void setTextToView(TextView textView, String source) {
        if (!TextUtils.isEmpty(source)) {
            textView.setText(source);
        }
    }

    /**
     * Restores a local draft. The book is rebuilt from the draft record, the dates come from
     * stored millisecond timestamps, and the stored class ids mark the selection in the class
     * adapter.
     */
    public void setTaskInfo(DBTaskRelease dbTaskRelease) {
        isTaskEdited = false;
        showBookLayout(true);
        this.taskBookBean = SaveTaskInfoUtil.setTaskBook(dbTaskRelease);
        setBookInfo();

        setTextToView(etTaskTitle, dbTaskRelease.task_title);
        setTextToView(etTaskDes, dbTaskRelease.task_content);
        //开始时间
        tvTaskDateStart.setText(mDateFormat.format(dbTaskRelease.start_time));
        //结束时间
        if (dbTaskRelease.end_time != -1) {
            // An end_time of -1 means no end date was saved, so the end text keeps whatever it
            // held before.
            tvTaskDateEnd.setText(mDateFormat.format(dbTaskRelease.end_time));
        }
        mTaskClassAdapter.setSelectedList(dbTaskRelease.class_ids);
    }

    /**
     * Loads an existing server task for editing. Its dates arrive as text and are shown unchanged,
     * its classes go into the edited-class adapter, and the change-book button is hidden.
     */
    public void setTaskInfo(ResponseTaskInfo responseTaskInfo) {
        isTaskEdited = true;
        taskId = responseTaskInfo.data.id;
        this.taskBookBean = responseTaskInfo.data.book;
        setBookInfo();
        showBookLayout(true);

        setTextToView(etTaskTitle, responseTaskInfo.data.taskTitle);
        setTextToView(etTaskDes, responseTaskInfo.data.taskContent);
        tvTaskDateStart.setText(responseTaskInfo.data.beginTime);
        tvTaskDateEnd.setText(responseTaskInfo.data.endTime);

        // An empty class list leaves the grid on its previous adapter, while isTaskEdited still
        // makes contentFilter read the edited-class adapter.
        setEditedTaskClass(responseTaskInfo.data.classList);

        btnChangeBook.setVisibility(View.GONE);
    }

    /**
     * Starts a fresh task for a newly chosen book. The book is saved in SaveTaskInfoUtil, the
     * start date becomes today, the title defaults to the book name in 《》 brackets, and the
     * description and end date are cleared.
     */
    public void setTaskReleaseInfo(TaskBookBean taskBookBean) {
        isTaskEdited = false;
        //存储书籍信息
        SaveTaskInfoUtil.instance().setBookInfo(taskBookBean);
        //显示书籍信息
        showBookLayout(true);

        this.taskBookBean = taskBookBean;
        //设置封面
        setBookInfo();
        //设置起始时间
        setTaskDateLocal();
        String taskTitle = "《" + taskBookBean.bookName + "》";
        etTaskTitle.setText(taskTitle);
        // Moves the cursor to the end of the default title so typing continues after it.
        etTaskTitle.setSelection(etTaskTitle.getText().toString().length());
        etTaskDes.setText("");

        //重置班级
        mTaskClassAdapter.refreshData();
        // Clears the class adapter with refreshData, then refills it from the list that setClass
        // kept.
        mTaskClassAdapter.setData(mTotalTeachClassList);

        setEndDate("");
    }

    /**
     * Compares the two books by bookInfoId only. It returns false when either book is missing, so
     * a first pick never counts as the same book.
     */
    public boolean isSameBook(TaskBookBean newBook) {
        if (this.taskBookBean != null && newBook != null) {
            return this.taskBookBean.bookInfoId.equals(newBook.bookInfoId);
        } else {
            return false;
        }

    }

    /**
     * Needs taskBookBean to be set. The default cover shows while the image loads and replaces it
     * if loading fails.
     */
    private void setBookInfo() {

        GlideApp.with(mActivity)
                .load(taskBookBean.coverUrl)
                .error(R.drawable.ic_default_cover) //加载出错
                .placeholder(R.drawable.ic_default_cover)//占位图,加载到图片前
                .into(ivBookCover);

        tvBookName.setText(taskBookBean.bookName);
        tvBookAuthor.setText(taskBookBean.author);
    }

    /**
     * Saves the current time as the start in SaveTaskInfoUtil and shows that same moment as
     * yyyy.MM.dd.
     */
    public void setTaskDateLocal() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        SaveTaskInfoUtil.instance().setTaskStartTime(System.currentTimeMillis());
        tvTaskDateStart.setText(format.format(System.currentTimeMillis()));
    }

    /**
     * An empty list returns early and leaves the adapter and grid unchanged.
     */
    private void setEditedTaskClass(List<TeachClassBean> data) {
        if (data.isEmpty()) {
            return;
        }
        rvClass.setAdapter(mTaskEditedClassAdapter);
        mTaskEditedClassAdapter.setData(data);
    }

    /**
     * Ignores an empty list, so mTotalTeachClassList keeps its previous value, and
     * setTaskReleaseInfo later reloads the grid from that value.
     */
    public void setClass(List<TeachClassBean> data) {
        if (data.isEmpty()) {
            return;
        }
        this.mTotalTeachClassList = data;
        rvClass.setAdapter(mTaskClassAdapter);
        mTaskClassAdapter.setData(data);
    }

    public void setEndDate(String dateStr) {
        tvTaskDateEnd.setText(dateStr);
    }

    public String getEndDate() {
        return tvTaskDateEnd.getText().toString();
    }

    /**
     * Checks the form in order: a book is chosen, the book has an id, the title is not empty, at
     * least one class is picked unless editing, and the end date is set. It stops at the first
     * failure with a toast and returns null, so callers must treat null as nothing to submit.
     */
    public RequestTaskCreate contentFilter() {
        if (taskBookBean == null) {
            UICToast.instance().showNormalToast("请先选择一本书");
            return null;
        } else if (TextUtils.isEmpty(taskBookBean.bookInfoId)) {
            UICToast.instance().showNormalToast("请先选择一本书");
            return null;
        } else if (TextUtils.isEmpty(etTaskTitle.getText().toString())) {
            UICToast.instance().showNormalToast("任务名称不能为空");
            return null;
        } else if (!isTaskEdited && mTaskClassAdapter.getSelectedList().isEmpty()) {
            UICToast.instance().showNormalToast("最少选择一个班级");
            return null;
        } else if (TextUtils.isEmpty(tvTaskDateEnd.getText().toString())) {
            UICToast.instance().showNormalToast("请选择任务截止时间");
            return null;
        }

        // Each id is added with a leading comma, and replaceFirst below drops only the first one.
        // For example, ids a and b give ",a,b" and then "a,b". With no ids the string stays empty.
        String classIds = "";

        if (isTaskEdited) {
            List<TeachClassBean> list = mTaskEditedClassAdapter.getData();
            for (TeachClassBean teachClassBean : list) {
                classIds = classIds + "," + teachClassBean.id;
            }
        } else {
            List<String> classIdList = mTaskClassAdapter.getSelectedList();
            for (String classId : classIdList) {
                classIds = classIds + "," + classId;
            }
        }

        // Stretches the range to cover whole days: the start text gets midnight and the end text
        // gets the last second, so yyyy.MM.dd becomes yyyy.MM.dd.00.00.00 and yyyy.MM.dd.23.59.59.
        String beginTime = tvTaskDateStart.getText().toString() + ".00.00.00";
        String endTime = tvTaskDateEnd.getText().toString() + ".23.59.59";

        RequestTaskCreate requestTaskCreate = new RequestTaskCreate(beginTime, endTime,
                taskBookBean.bookInfoId, classIds.replaceFirst(",", ""), UserConfig.getCurrentUser().userId,
                -1, "", etTaskDes.getText().toString(), etTaskTitle.getText().toString(),
                taskBookBean.type);

        // Only a task loaded from the server has an id, so only edits carry one in the request.
        if (!TextUtils.isEmpty(taskId)) {
            requestTaskCreate.setId(taskId);
        }
        return requestTaskCreate;
    }

    /**
     * Returns an empty string rather than null when no book is chosen.
     */
    public String getBookInfoId() {
        return taskBookBean == null ? "" : taskBookBean.bookInfoId;
    }
}
