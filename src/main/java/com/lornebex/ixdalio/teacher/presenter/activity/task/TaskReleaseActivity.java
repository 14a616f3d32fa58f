/*
 * Creates a new reading task or edits an existing one, depending on the "from" extra. New tasks
 * restore a locally saved draft, load the teacher's classes and get their title actions at once,
 * while edits first fetch the task and set up the title once its type is known. Book choice
 * arrives as an EventBus message that clears the local question tables, and question choice comes
 * back from TaskQuSelectActivity as result codes. questionIdS, built from the selected questions,
 * decides the task type sent with the publish or update request, and a successful reply clears the
 * saved draft before closing.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.app.base.util.text.TStringUtil;
import com.app.base.view.UICDialog;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.data.bean.TaskQuestionBean;
import com.lornebex.ixdalio.teacher.data.db.DBTaskQuestion;
import com.lornebex.ixdalio.teacher.data.db.DBTaskQuestionAnswer;
import com.lornebex.ixdalio.teacher.data.db.DBTaskRelease;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.model.activity.TaskQuestionModel;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskCreate;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseTeachClass;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.task.SaveTaskInfoUtil;
import com.lornebex.ixdalio.teacher.view.activity.TaskReleaseView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

/**
 * 阅读任务
 */
public class TaskReleaseActivity extends ActivityPresenter<TaskModel, TaskReleaseView> {

    /**
     * NEW and EDIT are passed in the "from" extra and decide which buttons are bound, what back
     * does and which model call publishes.
     */
    public static final int NEW = 0;
    public static final int EDIT = 1;

    //阅读
    public static final int TASK_READ = 0;
    //读答
    public static final int TASK_READ_WRITE = 1;

    //去选题返回码
    public static final int Select_Question_Result_Finish = 200;
    /**
     * 200 comes from backing out of the selector and restores mTaskQus; 201 follows a submit in
     * the preview and reloads the stored selection.
     */
    public static final int Select_Question_Result_Complete = 201;

    private DatePickerDialog pickerDialog;
    /**
     * Joined question ids sent as questionIds; being empty or not also decides whether a reading
     * task is typed 0 or 2.
     */
    private String questionIdS = "";
    /**
     * Last question list received from the model; handed back through resetSelectQus when the
     * selector is abandoned.
     */
    private List<TaskQuestionBean> mTaskQus = new ArrayList<>();
    /**
     * TASK_READ or TASK_READ_WRITE; for an edit it is replaced from the fetched task's ifReaction.
     */
    private int type;
    private int from;

    /**
     * Started without a result; success is announced through EventBusManger instead.
     */
    public static void newInstance(Context context, int type) {
        Intent intent = new Intent(context, TaskReleaseActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("from", NEW);
        context.startActivity(intent);
    }

    /**
     * The caller receives result 101 once an update succeeds.
     */
    public static void newInstanceEdit(Activity activity, String taskId, int requestCode) {
        Intent intent = new Intent(activity, TaskReleaseActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from", EDIT);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Class<TaskReleaseView> getRootViewClass() {
        return TaskReleaseView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registration is undone in inDestroy; it comes before any other step so that a
        // book-selection event is not missed.
        EventBus.getDefault().register(this);
        getIntentData();
        setButtonListener();
    }

    /**
     * In edit mode only the end-date row is bound, so the book and question buttons stay inert.
     */
    private void setButtonListener() {
        if (from == NEW) {
            bindClickListener(R.id.btn_submit, R.id.ll_task_date_end, R.id.ll_add_book, R.id.btn_change_question, R.id.btn_select_question);
        } else if (from == EDIT) {
            bindClickListener(R.id.ll_task_date_end);
        }
    }

    private void setBackListener() {
        View.OnClickListener left = null;
        View.OnClickListener right = null;

        if (from == NEW) {
            left = v -> showOutDialogByNewTask();
            right = v -> {
                // A null from contentFilter means the form was rejected, and releaseRightClick is
                // called so the title's right action can be used again; onError does the same
                // after a failed request.
                if (getViewRef().contentFilter() != null) {//提交
                    getModelRef().publishNewTask(addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else if (from == EDIT) {
            left = v -> showOutDialogByEditTask();
            right = v -> {
                if (getViewRef().contentFilter() != null) {//提交
                    getModelRef().updatePublishTask(addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else {
            finish();
            return;
        }
        getViewRef().setTitle(left, right, from, type);
    }

    /**
     * type defaults to TASK_READ, and "from" defaults to NEW. The NEW branch sets up the title at
     * once, while EDIT waits for ResponseTaskInfo, because the title depends on the task type.
     */
    private void getIntentData() {
        type = getIntent().getIntExtra("type", 0);
        from = getIntent().getIntExtra("from", NEW);
        switch (from) {
            case NEW:
                // Draft saving through SaveTaskInfoUtil is turned on only for new tasks, so
                // editing an existing task never writes over the saved draft.
                SaveTaskInfoUtil.enableSave(true);
                getViewRef().notifyViewsByTaskType(type);
                getModelRef().getSavedTaskInfo(type);
                getModelRef().getTeachClass();
                getViewRef().setTaskDateLocal();
                setBackListener();
                break;
            case EDIT:
                SaveTaskInfoUtil.enableSave(false);
                String taskId = getIntent().getStringExtra("task_id");
                getModelRef().getTaskInfoById(taskId);
                break;
        }
    }

    @Override
    public void onError(Throwable t) {
        super.onError(t);
        getViewRef().getTitleView().releaseRightClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, and the selector's two codes, 200 and 201, are distinct
        // from the 101 this screen sets.
        if (resultCode == Select_Question_Result_Finish) {
            getModelRef().resetSelectQus(mTaskQus);
        } else if (resultCode == Select_Question_Result_Complete) {
            getModelRef().getAllSelectedQuestion();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is always consumed and routed to the matching confirmation dialog; with any
                // other "from" value it simply does nothing.
                if (from == NEW) {
                    showOutDialogByNewTask();
                } else if (from == EDIT) {
                    showOutDialogByEditTask();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void inDestroy() {
        super.inDestroy();
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof String) {
            switch ((String) data) {
                case "publish_new_task_success":
                    // The saved draft is cleared only after the server confirms, so a failed
                    // publish keeps the entered data.
                    SaveTaskInfoUtil.instance().clear();
                    UICToast.instance().showNormalToast("发布成功");
                    releaseTaskSuccess();
                    finish();
                    break;
                case "update_publish_success":
                case "publish_success":
                    SaveTaskInfoUtil.instance().clear();
                    UICToast.instance().showNormalToast("发布成功");
                    // 101 tells the edit caller to refresh, and reloadTask refreshes the task
                    // list.
                    setResult(101);
                    refreshTaskIndex();
                    finish();
                    break;
            }
        } else if (data instanceof ResponseTaskInfo) {
            ResponseTaskInfo taskInfo = (ResponseTaskInfo) data;
            getViewRef().setTaskInfo(taskInfo);
            // An ifReaction of 1 maps to TASK_READ_WRITE; any other value, including 2, maps to
            // TASK_READ. setBackListener runs only after this, so the title reflects the task
            // type.
            type = taskInfo.data.ifReaction == 1 ? TASK_READ_WRITE : TASK_READ;
            setBackListener();
        } else if (data instanceof Boolean) {
            getViewRef().initShowQuestionLayout((Boolean) data);
        } else if (data instanceof DBTaskRelease) {
            getViewRef().setTaskInfo((DBTaskRelease) data);
        } else if (data instanceof TaskQuestionModel.SelectedQuestionS) {//题目集合
            TaskQuestionModel.SelectedQuestionS questionSS = (TaskQuestionModel.SelectedQuestionS) data;
            // The list is kept so that a later abandoned selection can be restored.
            mTaskQus = questionSS.list;
            setQusInfo(questionSS);
        } else if (data instanceof ResponseTeachClass) {
            ResponseTeachClass classes = (ResponseTeachClass) data;
            getViewRef().setClass(classes.data);
        }
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        // Code 106 carries the chosen TaskBookBean; questions from the previous book are cleared
        // before the new book is shown.
        switch (message.code) {
            case 106:
                clearQusInfo();
                TaskBookBean taskBookBean = (TaskBookBean) message.obj;
                getViewRef().setTaskReleaseInfo(taskBookBean, type);
                // Only reading tasks check whether the book has questions. The onSuccess method
                // handles a Boolean by switching the question layout.
                if (type==TASK_READ) {
                    getModelRef().checkBookHaveQuestions(taskBookBean.bookInfoId);
                }
                break;
        }
    }

    /**
     * 刷新列表
     */
    private void refreshTaskIndex() {
        EventBusManger.reloadTask();
    }

    /**
     * 发布成功后刷新
     */
    private void releaseTaskSuccess() {
        EventBusManger.releaseTaskSuccess();
    }

    private RequestTaskCreate addDataToRequestTaskCreate(RequestTaskCreate taskCreate) {
        // ifReaction and questionIds are added to whatever contentFilter built, for both publish
        // and update.
        taskCreate.setIfReaction(getTaskType());
        taskCreate.setQuestionIds(questionIdS);
        return taskCreate;
    }

    /**
     * 任务类型获取
     *
     * @return 0-阅读;2-阅读(读前写后);1-读答
     */
    private int getTaskType() {
        // For example, type TASK_READ with a non-empty questionIdS gives 2, TASK_READ with ""
        // gives 0, and TASK_READ_WRITE gives 1 whatever the ids.
        if (type == TASK_READ) {
            if (!TextUtils.isEmpty(questionIdS)) {
                return 2;
            }
        } else if (type == TASK_READ_WRITE) {
            return 1;
        }
        return 0;
    }

    /**
     * 选择书，清空任务
     */
    private void clearQusInfo() {
        questionIdS = "";
        // Both local question tables are emptied, so a previous book's stored selection or answers
        // cannot be reloaded for the new book.
        LitePal.deleteAll(DBTaskQuestion.class);
        LitePal.deleteAll(DBTaskQuestionAnswer.class);
    }

    private void setQusInfo(TaskQuestionModel.SelectedQuestionS questionSS) {
        // With three questions, the view shows 3 and questionIdS becomes the three ids joined by
        // TStringUtil.formatStr; an empty list resets both the count and questionIdS.
        if (questionSS.list.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (TaskQuestionBean taskQuestion : questionSS.list) {
                ids.add(taskQuestion.getQuestionId());
            }
            getViewRef().setQuestions(ids.size());
            questionIdS = TStringUtil.formatStr(ids);
        } else {
            getViewRef().setQuestions(0);
            questionIdS = "";
        }
        // The draft receives the same string even when it is empty, so a cleared selection also
        // clears the saved one.
        SaveTaskInfoUtil.instance().setTaskQus(questionIdS);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // This button does not submit; it asks for confirmation and then opens book selection.
            case R.id.btn_submit://点击添加图书
                showChangeBookDialog();
                break;
            case R.id.ll_task_date_end://结束时间
                showDatePickerDialog();
                break;
            case R.id.ll_add_book://添加图书
                TaskAddBookActivity.newInstanceCallBack(TaskReleaseActivity.this);
                break;
            case R.id.btn_change_question://选题
                // Both question buttons open the selector for the book currently shown in the
                // view.
                TaskQuSelectActivity.newInstance(TaskReleaseActivity.this, getViewRef().getBookInfoId());
                break;
            case R.id.btn_select_question://选题
                TaskQuSelectActivity.newInstance(TaskReleaseActivity.this, getViewRef().getBookInfoId());
                break;
        }
    }

    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
            Calendar instance = Calendar.getInstance();
            instance.set(year, monthOfYear, dayOfMonth);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            getViewRef().setEndDate(dateFormat.format(instance.getTimeInMillis()));
            SaveTaskInfoUtil.instance().setTaskEndTime(instance.getTimeInMillis());
        }
    };

    /**
     * 时间选择
     */
    private void showDatePickerDialog() {
        // A second tap while the dialog is open is ignored instead of stacking another dialog.
        if (pickerDialog != null && pickerDialog.isShowing())
            return;
        pickerDialog = new DatePickerDialog(this, onDateSetListener, getEndTimePickerDate()[0],
                getEndTimePickerDate()[1],
                getEndTimePickerDate()[2]);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setCancelable(false);
        pickerDialog.show();
        // The minimum is now plus 86,400,000 ms, one day, so the earliest pickable end date is
        // tomorrow.
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        Calendar instance = Calendar.getInstance();
        // Day 0 of January rolls back to the last day of the preceding December under the lenient
        // Calendar.
        instance.set(2100, 0, 0, 0, 0, 0);
        pickerDialog.getDatePicker().setMaxDate(instance.getTimeInMillis());
    }

    private int[] getCurPickerDate() {
        Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int dayOfMonth = instance.get(Calendar.DATE);
        return new int[]{year, month, dayOfMonth};
    }

    /**
     * Reads back the view's yyyy.MM.dd text; anything that does not split into three parts falls
     * back to today.
     */
    private int[] getEndTimePickerDate() {
        String endDate = getViewRef().getEndDate();
        if (!TextUtils.isEmpty(endDate)) {
            String[] split = endDate.split("\\.");
            if (split.length == 3) {
                // The month is reduced by one to turn the displayed 1-12 month into the picker's
                // zero-based month.
                return new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2])};
            }
        }
        return getCurPickerDate();
    }

    /**
     * 点击更换图书弹窗
     */
    private void showChangeBookDialog() {
        new UICDialog.Builder(this)
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 确定 is second in this dialog's button array, so 1 is the confirm index
                        // here; the exit dialogs list it first and test 0.
                        if (which == 1) {
                            TaskAddBookActivity.newInstanceCallBack(TaskReleaseActivity.this);
                        }
                    }
                })
                .setButtons(new String[]{"取消", "确定"})
                .setMessage("确定要更换书籍吗？更换书籍后，本页面的编辑内容将会被重置！")
                .create();
    }

    /**
     * 新建任务退出提醒
     */
    private void showOutDialogByNewTask() {
        new UICDialog.Builder(this)
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming discards the draft before closing, so the next new task
                        // starts empty.
                        if (which == 0) {
                            SaveTaskInfoUtil.instance().clear();
                            finish();
                        }
                    }
                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("取消发布任务后，所输入的任务信息将会被清空，是否取消发布任务？")
                .create();
    }

    /**
     * 编辑任务退出提醒
     */
    private void showOutDialogByEditTask() {
        new UICDialog.Builder(this)
                .setClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No draft is cleared here, because saving is turned off in edit mode.
                        if (which == 0) {
                            finish();
                        }
                    }
                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("确定放弃编辑该任务？")
                .create();
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
