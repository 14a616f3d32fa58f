/*
 * Creates a new read-write task or edits an existing one, depending on the "from" extra. In NEW
 * mode it turns on draft saving, loads the saved draft and the teacher's classes, and binds the
 * submit, add-book and end-date clicks. In EDIT mode it loads the task by id, binds only the date
 * row, and sets the title listeners once the task info arrives. The title's right button sends the
 * view's filtered request through the model, and onSuccess branches on the response type: status
 * strings close the screen, and data objects fill the view. An event with code 106 carries a
 * TaskBookBean into the page; the activity registers on the event bus in inCreate and unregisters
 * in inDestroy.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.app.base.view.UICDialog;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.data.db.DBTaskRelease;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.net.request.RequestTaskCreate;
import com.lornebex.ixdalio.teacher.net.response.ResponseTaskInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseTeachClass;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.task.SaveTaskInfoUtil;
import com.lornebex.ixdalio.teacher.view.activity.ReleaseReadWriteTaskView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 发布任务
 */
public class ReleaseReadWriteTaskActivity extends ActivityPresenter<TaskModel, ReleaseReadWriteTaskView> {

    /**
     * Used as the draft task type, as the argument for loading the saved draft, and as the
     * request's ifReaction value.
     */
    public static final int TASK_READ_WRITE = 1;

    /**
     * Values of the "from" extra. Any other value makes setBackListener finish the activity.
     */
    public static final int NEW = 0;
    public static final int EDIT = 1;

    /**
     * Kept so showDatePickerDialog can refuse to open a second picker while one is already
     * showing.
     */
    private DatePickerDialog pickerDialog;
    private int from;

    /**
     * Starts in NEW mode with a plain startActivity, so no result code reaches the caller.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ReleaseReadWriteTaskActivity.class);
        intent.putExtra("from", NEW);
        context.startActivity(intent);
    }

    /**
     * Starts in EDIT mode for a result. When the update succeeds, onSuccess sets result 101 before
     * finishing.
     */
    public static void newInstanceEdit(Activity activity, String taskId, int requestCode) {
        Intent intent = new Intent(activity, ReleaseReadWriteTaskActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from", EDIT);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Class<ReleaseReadWriteTaskView> getRootViewClass() {
        return ReleaseReadWriteTaskView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registration comes first so that add-book events with code 106 reach onMessageEvent.
        EventBus.getDefault().register(this);

        // getIntentData must run before setButtonListener, because it sets from, and from decides
        // which click targets get bound.
        getIntentData();
        setButtonListener();
    }

    private void setButtonListener() {
        if (from == NEW) {
            bindClickListener(new int[]{R.id.btn_submit, R.id.ll_task_date_end, R.id.ll_add_book});
        } else if (from == EDIT) {
            // In EDIT mode the submit and add-book rows are not bound, so the book cannot be
            // changed and only the end date is editable.
            bindClickListener(new int[]{R.id.ll_task_date_end});
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // After a failed request the title's right (submit) button is released again, so the user
        // can resubmit.
        getViewRef().getTitleView().releaseRightClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true. The screen then closes only through the
        // confirm button of the mode's exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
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

    private void setBackListener() {
        View.OnClickListener backListener;
        View.OnClickListener rightLisenter;
        if (from == NEW) {
            backListener = v -> showOutDialogByNewTask();
            // contentFilter is called twice. A null result means the input did not pass the view's
            // checks, so the button is released instead of sending a request.
            rightLisenter = v -> {
                if (getViewRef().contentFilter() != null) {
                    getModelRefByNoDialog().publishNewTask(
                            addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else if (from == EDIT) {
            backListener = v -> showOutDialogByEditTask();
            // Same check as in NEW mode, but the request goes to updatePublishTask instead of
            // publishNewTask.
            rightLisenter = v -> {
                if (getViewRef().contentFilter() != null) {
                    getModelRefByNoDialog().updatePublishTask(
                            addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else {
            // An unknown mode cannot be handled, so the screen closes before any title listeners
            // are set.
            finish();
            return;
        }
        getViewRef().setTitle(backListener, rightLisenter, from);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra defaults to NEW.
        from = intent.getIntExtra("from", NEW);
        if (from == NEW) {
            // Draft saving is turned on only for new tasks, and the type is set before the saved
            // draft is requested.
            SaveTaskInfoUtil.enableSave(true);
            SaveTaskInfoUtil.instance().setTaskType(TASK_READ_WRITE);

            // Both model calls answer through onSuccess: a DBTaskRelease restores the draft and a
            // ResponseTeachClass fills the class list.
            getModelRefByNoDialog().getSavedTaskInfo(TASK_READ_WRITE);
            getModelRefByNoDialog().getTeachClass();
            getViewRef().setTaskDateLocal();
            // NEW mode sets the title listeners at once. EDIT mode sets them only in onSuccess
            // after ResponseTaskInfo arrives, so before that its submit button has no handler.
            setBackListener();
        } else if (from == EDIT) {
            SaveTaskInfoUtil.enableSave(false);
            getModelRefByNoDialog().getTaskInfoById(intent.getStringExtra("task_id"));
        }
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        // Only code 106 is handled; all other codes are ignored.
        switch (message.code) {
            case 106:
                // 添加书籍
                getViewRef().getTitleView().releaseRightClick();
                TaskBookBean bean = (TaskBookBean) message.obj;
                // If the same book is picked again, the current edits stay. A different book
                // resets the draft with init before the view shows the new book, which matches the
                // warning shown in showChangeBookDialog.
                if (getViewRef().isSameBook(bean)) {
                    // 相同书籍则不做改变
                } else {
                    SaveTaskInfoUtil.instance().init(TASK_READ_WRITE);
                    getViewRef().setTaskReleaseInfo(bean);
                }
                break;
        }
    }

    private void refreshTaskIndex() {
        // 刷新发布界面
        EventBusManger.reloadTask();
    }

    private void releaseTaskSuccess() {
        //刷新发布中列表
        EventBusManger.releaseTaskSuccess();
    }

    private RequestTaskCreate addDataToRequestTaskCreate(RequestTaskCreate requestTaskCreate) {
        // Every request, new or edited, gets the read-write type and an empty question id list,
        // whatever the view supplied.
        requestTaskCreate.setIfReaction(TASK_READ_WRITE);
        requestTaskCreate.setQuestionIds("");
        return requestTaskCreate;
    }

    @Override
    public <T> void onSuccess(T response) {
        // Status strings come from the model. A new-task publish notifies the in-progress list and
        // finishes without a result; the other two successes set result 101 and reload the task
        // index. Every success clears the saved draft first.
        if (response instanceof String) {
            switch ((String)response) {
                case "publish_new_task_success":
                    SaveTaskInfoUtil.instance().clear();
                    UICToast.instance().showNormalToast("发布成功");
                    releaseTaskSuccess();
                    finish();
                    break;
                case "publish_success":
                case "update_publish_success":
                    SaveTaskInfoUtil.instance().clear();
                    UICToast.instance().showNormalToast("发布成功");
                    setResult(101);
                    refreshTaskIndex();
                    finish();
                    break;
            }
        } else if (response instanceof ResponseTaskInfo) {
            ResponseTaskInfo data = (ResponseTaskInfo) response;
            getViewRef().setTaskInfo(data);
            // EDIT mode wires its title listeners here, only after the task's data is in the view.
            setBackListener();
        } else if (response instanceof DBTaskRelease) {
            // A DBTaskRelease is the saved draft that was requested in NEW mode.
            getViewRef().setTaskInfo((DBTaskRelease) response);
        } else if (response instanceof ResponseTeachClass){
            getViewRef().setClass(((ResponseTeachClass) response).data);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                showChangeBookDialog();
                break;
            case R.id.ll_task_date_end:
                showDatePickerDialog();
                break;
            case R.id.ll_add_book:
                UserConfig.sTaskReleaseByQuestions = false;
                // The picker is started without a result; the chosen book comes back as event 106.
                TaskAddBookActivity.newInstanceCallBack(this);
                break;
        }
    }

    /**
     * The picker's month is zero-based and goes straight into Calendar. For example, picking 5
     * March 2030 gives month 2, which is shown as "2030.03.05" and stored in the draft as
     * milliseconds, with the current time of day kept.
     */
    private DatePickerDialog.OnDateSetListener onDateSetListener = (view, year, month, dayOfMonth) -> {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
        getViewRef().setEndDate(format.format(calendar.getTimeInMillis()));
        SaveTaskInfoUtil.instance().setTaskEndTime(calendar.getTimeInMillis());
    };

    private void showDatePickerDialog() {
        if (pickerDialog != null && pickerDialog.isShowing()) return;

        // getEndTimePickerDate is called three times, and each call parses the view's current
        // end-date text again.
        pickerDialog = new DatePickerDialog(this,
                onDateSetListener,
                getEndTimePickerDate()[0], getEndTimePickerDate()[1], getEndTimePickerDate()[2]);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setCancelable(false);
        pickerDialog.show();
        // The minimum is now plus 86,400,000 ms (24 hours), so today cannot be chosen. Both limits
        // are set after show().
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 1000 * 60 * 60 * 24);
        Calendar maxCalendar = Calendar.getInstance();
        // With the default lenient Calendar, day 0 of January 2100 normalizes to 31 December 2099,
        // which becomes the latest selectable date.
        maxCalendar.set(2100, 0, 0, 0, 0, 0);
        pickerDialog.getDatePicker().setMaxDate(maxCalendar.getTimeInMillis());
    }

    private int[] getCurPickerDate() {
        Calendar calendar = Calendar.getInstance();
        // Fallback initial date, with a zero-based month as DatePickerDialog expects.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    private int[] getEndTimePickerDate() {
        // Turns the displayed "yyyy.MM.dd" text back into picker fields and subtracts 1 from the
        // month. For example, "2030.03.05" becomes {2030, 2, 5]. Empty text, or text that does not
        // split into exactly three parts, falls back to today.
        String endDate = getViewRef().getEndDate();
        if (!TextUtils.isEmpty(endDate)) {
            String[] dates = endDate.split("\\.");
            if (dates.length == 3) {
                return new int[]{Integer.parseInt(dates[0]), Integer.parseInt(dates[1]) - 1, Integer.parseInt(dates[2])};
            }
        }
        return getCurPickerDate();
    }

    /**
     * 点击切换，如果已选择一本，是否继续切换
     */
    private void showChangeBookDialog() {
        new UICDialog.Builder(this).setClickListener((dialog, whichBtn) -> {
            // Index 1 is the second button, "确定", so confirming opens the book picker. The reset
            // itself happens only when a different book arrives in onMessageEvent.
            if (whichBtn == 1) {
                TaskAddBookActivity.newInstanceCallBack(ReleaseReadWriteTaskActivity.this);
            }
        }).setButtons(new String[]{"取消","确定"}).setMessage("确定要更换书籍吗？更换书籍后，本页面的编辑内容将会被重置！").create();
    }

    /**
     * 新建任务时退出页面的确认对话框
     */
    private void showOutDialogByNewTask() {
        new UICDialog.Builder(this).setClickListener((dialog, whichBtn) -> {
            // The button order here is reversed: index 0 is "确定", which discards the draft and
            // then closes.
            if (whichBtn == 0) {
                SaveTaskInfoUtil.instance().clear();
                finish();
            }
        }).setButtons(new String[]{"确定", "取消"}).setMessage("取消发布任务后，所输入的任务信息将会被清空，是否取消发布任务？").create();
    }

    /**
     * 编辑任务时退出页面的确认对话框
     */
    private void showOutDialogByEditTask() {
        new UICDialog.Builder(this).setClickListener((dialog, whichBtn) -> {
            // Editing saves no draft, so confirming only closes the screen.
            if (whichBtn == 0) {
                finish();
            }
        }).setButtons(new String[]{"确定", "取消"}).setMessage("确定放弃编辑该任务？").create();
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
