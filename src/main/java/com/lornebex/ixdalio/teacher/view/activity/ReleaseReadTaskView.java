/*
 * Drives the screen for creating, resuming or editing a reading task: it shows the chosen book,
 * the task title and description, start and end dates, a two-column grid of classes and the
 * completion-condition checkbox. One of three entry points fills the form: a chosen book
 * (setTaskReleaseInfo), a stored draft (setTaskInfo with DBTaskRelease) or a server task being
 * edited (setTaskInfo with ResponseTaskInfo). As the user types or toggles, the title, description
 * and condition are copied into the shared SaveTaskInfoUtil instance. isTaskEdited, set by those
 * entry points, later decides which class adapter contentFilter reads when it checks the form and
 * builds a RequestTaskCreate.
 */
package com.lornebex.ixdalio.teacher.view.activity;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.util.task.SaveTaskInfoUtil;
import com.lornebex.ixdalio.teacher.widget.TitleCommonView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.geometerplus.android.fbreader.util.MaxTextLengthFilter;

/**
 * 发布读书任务界面
 */
public class ReleaseReadTaskView extends BaseView {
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
    @BindView(R.id.tv_condition_title)
    TextView tvConditionTitle;
    @BindView(R.id.ll_task_condition)
    LinearLayout llTaskCondition;
    @BindView(R.id.ll_new_read_total_book)
    LinearLayout llNewReadTotalBook;
    @BindView(R.id.tv_edit_read_total_book)
    TextView tvEditReadTotalBook;
    @BindView(R.id.cb_task_condition)
    CheckBox cbTaskCondition;
    @BindView(R.id.tv_complete_condition_notice)
    TextView tvCompleteConditionNotice;

    /**
     * Pattern "yyyy.MM.dd" is used for draft dates; contentFilter appends time suffixes to text in
     * this shape.
     */
    private SimpleDateFormat mDateFormat;
    /**
     * Adapter for new tasks and drafts, where the teacher picks classes from the full list.
     */
    private TaskClassAdapter mTaskClassAdapter;
    /**
     * Adapter for edited tasks, listing only the task's own classes; contentFilter sends all of
     * them.
     */
    private TaskEditedClassAdapter mTaskEditedClassAdapter;
    private TaskBookBean taskBookBean;
    /**
     * Empty unless an edited task was loaded; contentFilter only sets an id on the request when it
     * is non-empty.
     */
    private String taskId;
    /**
     * Last non-empty list passed to setClass, reused to refill the picker when a new book is
     * chosen.
     */
    private List<TeachClassBean> mTotalTeachClassList;
    /**
     * True only after loading a server task; it turns off the class-selection check and switches
     * which adapter supplies class ids.
     */
    private boolean isTaskEdited;

    @Override
    protected int getRootViewId() {
        return R.layout.activity_release_read_task;
    }

    @Override
    protected void initView() {
        StatusBarTool.getInstance().setStatusBarColor(mActivity, ContextCompat.getColor(mActivity, R.color.colorThemeTxt));
        mDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        // Two columns per row for the class grid; the adapter is attached later by setClass or
        // setEditedTaskClass.
        rvClass.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mTaskClassAdapter = new TaskClassAdapter(mActivity);
        mTaskEditedClassAdapter = new TaskEditedClassAdapter(mActivity);

        // The title is capped at 100 characters and emoji are filtered; the description only
        // filters emoji.
        MaxTextLengthFilter filterTaskTitle = new MaxTextLengthFilter(100, "任务名称最多只能输入100个字");
        etTaskTitle.setFilters(new InputFilter[]{filterTaskTitle, new EmojiFilter()});
        etTaskTitle.setSingleLine(true);
        // Every text change, including setText calls made by this class, is written to
        // SaveTaskInfoUtil.
        etTaskTitle.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                SaveTaskInfoUtil.instance().setTaskTitle(getInputString(editable));
            }
        });
        etTaskDes.setFilters(new InputFilter[]{new EmojiFilter()});
        etTaskDes.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable editable) {
                SaveTaskInfoUtil.instance().setTaskContent(getInputString(editable));
            }
        });
        // Stores 1 when checked and 0 when not, then reports an event through MobRecord; it fires
        // only when the checked state actually changes.
        cbTaskCondition.setOnCheckedChangeListener((compoundButton, b) -> {
            SaveTaskInfoUtil.instance().setTaskCondition(b ? 1 : 0);
            MobRecord.getInstance().onEvent("1026");
        });
        //设置taskId
        taskId = "";
        mTotalTeachClassList = new ArrayList<>();
        //设置默认书籍布局
        showBookLayout(false);
        //初始化任务完成达标设置项
        showCompleteCondition(0);
    }

    /**
     * 判断内容是否为null，并返回内容
     *
     * @return 输入内容，为null时返回空字符串
     */
    private String getInputString(Editable editable) {
        if (null == editable) {
            return "";
        } else {
            return editable.toString();
        }
    }

    //布局显示函数
    public void showBookLayout(boolean isShow) {
        if (isShow) {
            llAddBook.setVisibility(View.GONE);
            cardVBook.setVisibility(View.VISIBLE);
        } else {
            llAddBook.setVisibility(View.VISIBLE);
            cardVBook.setVisibility(View.GONE);
        }
    }

    /**
     * 显示任务达标详情
     *
     * @param type 0 新建任务，1 已设置达标条件，其他 隐藏达标设置
     */
    public void showCompleteCondition(int type) {
        if (type == 0) {
            tvConditionTitle.setVisibility(View.VISIBLE);
            llTaskCondition.setVisibility(View.VISIBLE);
            llNewReadTotalBook.setVisibility(View.VISIBLE);
            tvEditReadTotalBook.setVisibility(View.GONE);
            tvCompleteConditionNotice.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            tvConditionTitle.setVisibility(View.VISIBLE);
            llTaskCondition.setVisibility(View.VISIBLE);
            llNewReadTotalBook.setVisibility(View.GONE);
            tvEditReadTotalBook.setVisibility(View.VISIBLE);
            tvCompleteConditionNotice.setVisibility(View.GONE);
        } else {
            tvConditionTitle.setVisibility(View.GONE);
            llTaskCondition.setVisibility(View.GONE);
        }
    }


    public TitleCommonView getTitleView() {
        return titleCommonView;
    }

    /**
     * infoClassify 0 draws a return icon and a release button, 1 draws cancel and save text; any
     * other value leaves the title bar as it was.
     */
    public void setTitle(final View.OnClickListener listener, final View.OnClickListener rightOnClick, int infoClassify) {
        String title = infoClassify == 1 ? "编辑" : "发布";
        title = title + "读书任务";
        if (infoClassify == 0) {
            titleCommonView.enableSubmitOnlyClick();
            new TitleCommonView.Builder(titleCommonView)
                    .setRightClickListener(rightOnClick)
                    .setLeftClickListener(listener)
                    .setTitle(title)
                    .setImgLeftResId(TitleImg.getImageResId("return"))
                    .setTextRight(mActivity.getString(R.string.release))
                    .draw();
        } else if (infoClassify == 1) {
            new TitleCommonView.Builder(titleCommonView)
                    .setRightClickListener(rightOnClick)
                    .setLeftClickListener(listener)
                    .setTitle(title)
                    .setTextLeft(mActivity.getString(R.string.cancel))
                    .setTextRight(mActivity.getString(R.string.save))
                    .draw();
        }
    }

    /**
     * Empty or null text is skipped, so the view keeps whatever it showed before.
     */
    private void setTextToView(TextView textView, String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 草稿箱、保存任务
     */
    public void setTaskInfo(DBTaskRelease taskRelease) {
        isTaskEdited = false;
        showBookLayout(true);
        taskBookBean = SaveTaskInfoUtil.setTaskBook(taskRelease);
        setBookInfo();
        setTextToView(etTaskTitle, taskRelease.task_title);
        setTextToView(etTaskDes, taskRelease.task_content);
        tvTaskDateStart.setText(mDateFormat.format(taskRelease.start_time));
        if (taskRelease.end_time != -1) {
            tvTaskDateEnd.setText(mDateFormat.format(taskRelease.end_time));
        }
        mTaskClassAdapter.setSelectedList(taskRelease.class_ids);
        // Drafts without a condition hide the condition section (type 2) rather than showing the
        // new-task layout.
        if (taskRelease.haveCondition == 1) {
            showCompleteCondition(1);
        } else {
            showCompleteCondition(2);
        }
    }

    /**
     * 编辑任务
     */
    public void setTaskInfo(ResponseTaskInfo taskReleaseFile) {
        isTaskEdited = true;
        taskId = taskReleaseFile.data.id;
        taskBookBean = taskReleaseFile.data.book;
        setBookInfo();
        showBookLayout(true);
        setTextToView(etTaskTitle, taskReleaseFile.data.taskTitle);
        setTextToView(etTaskDes, taskReleaseFile.data.taskContent);
        tvTaskDateStart.setText(taskReleaseFile.data.beginTime);
        tvTaskDateEnd.setText(taskReleaseFile.data.endTime);
        setEditedTaskClass(taskReleaseFile.data.classList);
        btnChangeBook.setVisibility(View.GONE);
        if (taskReleaseFile.data.taskConstraints == 1) {
            showCompleteCondition(1);
        } else {
            showCompleteCondition(2);
        }
    }

    /**
     * 选择书籍之后重置任务发布界面
     */
    public void setTaskReleaseInfo(TaskBookBean taskBookBean) {
        isTaskEdited = false;
        SaveTaskInfoUtil.instance().setBookInfo(taskBookBean);
        showBookLayout(true);
        this.taskBookBean = taskBookBean;
        setBookInfo();
        setTaskDateLocal();
        String taskTitle = "《" + taskBookBean.bookName + "》";
        // Setting the text fires the title watcher, so SaveTaskInfoUtil receives the default
        // title, and the cursor is then moved to the end.
        etTaskTitle.setText(taskTitle);
        etTaskTitle.setSelection(etTaskTitle.getText().toString().length());
        etTaskDes.setText("");
        showCompleteCondition(0);
        // refreshData runs before setData so the picker is rebuilt from mTotalTeachClassList; if
        // setClass never got a non-empty list, this is the empty list from initView.
        mTaskClassAdapter.refreshData();
        mTaskClassAdapter.setData(mTotalTeachClassList);
        setEndDate("");
        // Checking the box triggers the listener only if it was unchecked, which then stores
        // condition 1.
        cbTaskCondition.setChecked(true);
    }

    /**
     * Matches on bookInfoId; false whenever either side has no book.
     */
    public boolean isSameBook(TaskBookBean taskBookBean) {
        if (this.taskBookBean == null || taskBookBean == null) {
            return false;
        } else {
            return this.taskBookBean.bookInfoId.equals(taskBookBean.bookInfoId);
        }
    }

    /**
     * Requires taskBookBean to be set; the default cover is shown while loading and if the load
     * fails.
     */
    private void setBookInfo() {
        //设置书籍信息
        GlideApp.with(mActivity).load(taskBookBean.coverUrl).error(R.drawable.ic_default_cover).placeholder(R.drawable.ic_default_cover).into(ivBookCover);
        tvBookName.setText(taskBookBean.bookName);
        tvBookAuthor.setText(taskBookBean.author);
    }

    public void setTaskDateLocal() {
        // Stores the current time in milliseconds and shows the same instant as yyyy.MM.dd.
        SaveTaskInfoUtil.instance().setTaskStartTime(System.currentTimeMillis());
        tvTaskDateStart.setText(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(System.currentTimeMillis()));
    }

    private void setEditedTaskClass(List<TeachClassBean> editedTeachClassList) {
        // An empty list keeps the current adapter and items.
        if (editedTeachClassList.isEmpty()) {
            return;
        }
        rvClass.setAdapter(mTaskEditedClassAdapter);
        mTaskEditedClassAdapter.setData(editedTeachClassList);
    }

    public void setClass(List<TeachClassBean> teachClassBeanList) {
        if (teachClassBeanList.isEmpty()) {
            return;
        }
        // An empty list is ignored, so an earlier class list stays in place.
        mTotalTeachClassList = teachClassBeanList;
        rvClass.setAdapter(mTaskClassAdapter);
        mTaskClassAdapter.setData(teachClassBeanList);
    }


    public void setEndDate(String endDate) {
        tvTaskDateEnd.setText(endDate);
    }

    public String getEndDate() {
        return tvTaskDateEnd.getText().toString();
    }

    /**
     * 参数进行校验
     *
     * @return 校验通过时返回任务创建请求，否则返回null
     */
    public RequestTaskCreate contentFilter() {
        if (null == taskBookBean) {
            UICToast.instance().showNormalToast( "请先选择一本书");
        } else if (TextUtils.isEmpty(taskBookBean.bookInfoId)) {
            UICToast.instance().showNormalToast("请先选择一本书");
        } else if (TextUtils.isEmpty(etTaskTitle.getText().toString())) {
            UICToast.instance().showNormalToast( "任务名称不能为空");
        } else if (!isTaskEdited && mTaskClassAdapter.getSelectedList().isEmpty()) {
            UICToast.instance().showNormalToast("最少选择一个班级");
        } else if (!TextUtils.isEmpty(tvTaskDateEnd.getText().toString())) {
            String startTimeStr = tvTaskDateStart.getText().toString() + ".00.00.00";
            String endTimeStr = tvTaskDateEnd.getText().toString() + ".23.59.59";
            // Each id is prefixed with a comma and replaceFirst then removes the leading one: ids
            // 3 and 7 give ",3,7" and then "3,7"; no ids give "".
            String classIds = "";
            if (isTaskEdited) {
                for (TeachClassBean teachClassBean : mTaskEditedClassAdapter.getData()) {
                    classIds += "," + teachClassBean.id;
                }
            } else {
                for (String s : mTaskClassAdapter.getSelectedList()) {
                    classIds += "," + s;
                }
            }
            int checkBoxValue = cbTaskCondition.isChecked() ? 1 : 0;
            // The fixed -1 and "" arguments are passed as they are; the task type comes from the
            // book.
            RequestTaskCreate requestTaskCreate = new RequestTaskCreate(startTimeStr, endTimeStr, taskBookBean.bookInfoId, classIds.replaceFirst(",",""), UserConfig.getCurrentUser().userId, -1, "", etTaskDes.getText().toString(), etTaskTitle.getText().toString(), taskBookBean.type, checkBoxValue);
            if (!TextUtils.isEmpty(taskId)) {
                requestTaskCreate.setId(taskId);
            }
            return requestTaskCreate;
        } else {
            UICToast.instance().showNormalToast("请选择任务截止时间");
        }
        return null;
    }

    public String getBookInfoId() {
        // Returns "" instead of null when no book is chosen.
        return taskBookBean != null ? taskBookBean.bookInfoId : "";
    }
}
