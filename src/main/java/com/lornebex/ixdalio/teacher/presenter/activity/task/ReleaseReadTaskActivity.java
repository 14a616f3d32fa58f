/*
 * Screen for publishing a new reading task or editing an existing one, with the mode taken from
 * the "from" intent extra. In NEW mode it enables the task draft store, loads any saved draft and
 * the teacher's classes, and wires the title bar at once. In EDIT mode it turns the draft store
 * off, requests the task by id, and wires the title bar only when the ResponseTaskInfo reaches
 * onSuccess. Every model result comes back through onSuccess, dispatched by its type or by a
 * result string. The chosen book arrives as an event-bus message with code 106, so the activity
 * registers on create and unregisters on destroy.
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
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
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
import com.lornebex.ixdalio.teacher.view.activity.ReleaseReadTaskView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 发布阅读任务
 */
public class ReleaseReadTaskActivity extends ActivityPresenter<TaskModel, ReleaseReadTaskView> {
    /**
     * Values of the "from" extra.
     */
    public static final int NEW = 0;
    public static final int EDIT = 1;
    /**
     * Sent as the draft task type and as the request's ifReaction value.
     */
    public static final int TASK_READ = 0;
    /**
     * Read once in getIntentData; a value other than NEW or EDIT makes setBackListener finish the
     * screen.
     */
    private int from;

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ReleaseReadTaskActivity.class);
        intent.putExtra("from", NEW);
        context.startActivity(intent);
    }

    /**
     * Opens in EDIT mode; on a successful publish, onSuccess sets result code 101 for the caller's
     * requestCode.
     */
    public static void newInstanceEdit(Activity context, String id, int requestCode) {
        Intent intent = new Intent(context, ReleaseReadTaskActivity.class);
        intent.putExtra("task_id", id);
        intent.putExtra("from", EDIT);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public Class<ReleaseReadTaskView> getRootViewClass() {
        return ReleaseReadTaskView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Paired with unRegister in inDestroy.
        EventBus.getDefault().register(this);
        getIntentData();
        setButtonListener();

    }

    /**
     * In EDIT mode only the date row gets a listener, so the book cannot be changed while editing.
     */
    private void setButtonListener() {
        if (from == NEW) {
            bindClickListener(new int[]{R.id.btn_submit, R.id.ll_task_date_end, R.id.ll_add_book});
        } else if (from == EDIT) {
            bindClickListener(new int[]{R.id.ll_task_date_end});
        }
    }

    /**
     * The right button sends the request only when contentFilter returns a request; on null it
     * calls releaseRightClick, as onError and the book event also do.
     */
    private void setBackListener() {
        View.OnClickListener leftClick;
        View.OnClickListener rightClick;
        if (from == NEW) {
            leftClick = v -> showOutDialogByNewTask();
            rightClick = v -> {
                if (getViewRef().contentFilter() != null) {
                    // contentFilter is called a second time here to build the request that is
                    // sent.
                    getModelRefByNoDialog().publishNewTask(
                            addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else if (from == EDIT) {
            leftClick = v -> showOutDialogByEditTask();
            rightClick = v -> {
                if (getViewRef().contentFilter() != null) {
                    getModelRefByNoDialog().updatePublishTask(
                            addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else {
            // Unknown mode: close without wiring the title.
            finish();
            return;
        }

        getViewRef().setTitle(leftClick, rightClick, from);
    }

    private void getIntentData() {
        // A missing extra defaults to NEW.
        from = getIntent().getIntExtra("from", NEW);
        if (from == NEW) {
            SaveTaskInfoUtil.enableSave(true);
            SaveTaskInfoUtil.instance().setTaskType(TASK_READ);
            // The saved draft comes back as a DBTaskRelease and the classes as a
            // ResponseTeachClass, both through onSuccess.
            getModelRefByNoDialog().getSavedTaskInfo(TASK_READ);
            getModelRefByNoDialog().getTeachClass();
            getViewRef().setTaskDateLocal();
            setBackListener();
        } else if (from == EDIT) {
            SaveTaskInfoUtil.enableSave(false);
            // Title listeners are set later, in onSuccess, once the task info arrives.
            getModelRefByNoDialog().getTaskInfoById(getIntent().getStringExtra("task_id"));
        }
    }

    @Override
    public void onError(Throwable error) {
        super.onError(error);
        // Releases the right title button after a failed request.
        getViewRef().getTitleView().releaseRightClick();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here; closing is left to the confirm dialogs.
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

    @Override
    public <T> void onSuccess(T object) {
        if (object instanceof String) {
            // The two update-style strings set result 101 and broadcast a task reload;
            // "publish_new_task_success" broadcasts a release event instead; any other string is
            // ignored.
            switch ((String) object) {
                case "publish_success":
                case "update_publish_success":
                    // The draft is cleared only after the server reports success.
                    SaveTaskInfoUtil.instance().clear();
                    UICToast.instance().showNormalToast("发布成功");
                    setResult(101);
                    refreshTaskIndex();
                    finish();
                    break;
                case "publish_new_task_success":
                    SaveTaskInfoUtil.instance().clear();
                    UICToast.instance().showNormalToast("发布成功");
                    releaseTaskSuccess();
                    finish();
                    break;
            }
        } else if (object instanceof ResponseTaskInfo) {
            getViewRef().setTaskInfo((ResponseTaskInfo) object);
            // EDIT mode gets its title listeners only at this point.
            setBackListener();
        } else if (object instanceof DBTaskRelease) {
            getViewRef().setTaskInfo((DBTaskRelease) object);
        } else if (object instanceof ResponseTeachClass) {
            getViewRef().setClass(((ResponseTeachClass) object).data);
        }
    }

    @Subscribe()
    public void onMessageEvent(EventMessage eventMessage) {
        // Code 106 carries the picked TaskBookBean; the button is released before the same-book
        // check, so it happens in both cases.
        if (eventMessage.code == 106) {
            getViewRef().getTitleView().releaseRightClick();
            TaskBookBean bean = (TaskBookBean) eventMessage.obj;
            if (getViewRef().isSameBook(bean)) {
                return;
            }
            // A different book resets the draft for TASK_READ before the view shows it, which
            // discards earlier edits.
            SaveTaskInfoUtil.instance().init(TASK_READ);
            getViewRef().setTaskReleaseInfo((TaskBookBean) eventMessage.obj);
        }
    }

    private void refreshTaskIndex() {
        EventBusManger.reloadTask();
    }

    private void releaseTaskSuccess() {
        EventBusManger.releaseTaskSuccess();
    }

    /**
     * Mutates and returns the same request object; reading tasks send an empty question id list.
     */
    private RequestTaskCreate addDataToRequestTaskCreate(RequestTaskCreate create) {
        create.setIfReaction(TASK_READ);
        create.setQuestionIds("");
        return create;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // The submit button asks for confirmation before changing the book, while
                // ll_add_book opens the picker directly after clearing the question-release flag.
                showChangeBookDialog();
                break;
            case R.id.ll_task_date_end:
                showDatePickerDialog();
                break;
            case R.id.ll_add_book:
                UserConfig.sTaskReleaseByQuestions = false;
                TaskAddBookActivity.newInstanceCallBack(this);
                break;
        }
    }

    /**
     * Kept so a tap while the dialog is showing does not open a second one.
     */
    private DatePickerDialog pickerDialog;

    private void showDatePickerDialog() {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            return;
        }
        // getEndTimePickerDate is called three times, and each call parses the view's text again.
        pickerDialog = new DatePickerDialog(this, onDateSetListener,
                getEndTimePickerDate()[0],
                getEndTimePickerDate()[1],
                getEndTimePickerDate()[2]
        );

        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setCancelable(false);
        pickerDialog.show();
        //限制时间，最小选今天之后
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 86400000L);
        //最大选择到2100年
        {
            Calendar calendar = Calendar.getInstance();
            // Month 0 is January and day 0 rolls back to the last day of the previous month, so
            // the maximum is 31 December 2099; milliseconds are not cleared by set().
            calendar.set(2100, 0, 0, 0, 0, 0);
            pickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
        }
        DLog.e(pickerDialog.getDatePicker().getMinDate() + ", " + pickerDialog.getDatePicker().getMaxDate());
    }

    //显示所选截止日期并保存截止时间
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // getInstance keeps the current time of day, so the saved end time is the chosen date
            // at the moment of picking.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            // The "yyyy.MM.dd" text is what getEndTimePickerDate splits back into numbers.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            getViewRef().setEndDate(simpleDateFormat.format(calendar.getTimeInMillis()));
            SaveTaskInfoUtil.instance().setTaskEndTime(calendar.getTimeInMillis());
        }
    };

    /**
     * Calendar.MONTH is zero-based, as DatePickerDialog expects.
     */
    private int[] getCurPickerDate() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)};
    }

    /**
     * Turns the shown end date back into picker values, e.g. text with month "07" gives month
     * index 6; empty text or a split into other than three parts falls back to today.
     */
    private int[] getEndTimePickerDate() {
        String endTime = getViewRef().getEndDate();
        if (!TextUtils.isEmpty(endTime)) {
            String[] strArr = endTime.split("\\.");
            if(strArr.length == 3){
                // Each part goes through Integer.parseInt, so all three must be digits.
                return new int[] {Integer.parseInt(strArr[0]), Integer.parseInt(strArr[1]) - 1,Integer.parseInt(strArr[2])};
            }
        }
        return getCurPickerDate();
    }

    private void showChangeBookDialog() {
        new UICDialog.Builder(this).setClickListener((dialog, which) -> {
            // Index 1 is the "确定" button; the new book then arrives through the 106 event.
            if (which == 1) {
                TaskAddBookActivity.newInstanceCallBack(this);
            }
        }).setButtons(new String[]{"取消", "确定"})
                .setMessage("确定要更换书籍吗？更换书籍后，本页面的编辑内容将会被重置！")
                .create();
    }

    private void showOutDialogByNewTask() {
        new UICDialog.Builder(this).setClickListener((dialog, which) -> {
            // Button order is reversed here, so index 0 is "确定"; the draft is cleared before
            // closing.
            if (which == 0) {
                SaveTaskInfoUtil.instance().clear();
                finish();
            }
        }).setButtons(new String[]{"确定", "取消"})
                .setMessage("取消发布任务后，所输入的任务信息将会被清空，是否取消发布任务？")
                .create();
    }

    private void showOutDialogByEditTask() {
        new UICDialog.Builder(this).setClickListener((dialog, which) -> {
            // No draft to clear, since saving was turned off in EDIT mode.
            if (which == 0) {
                finish();
            }
        }).setButtons(new String[]{"确定", "取消"})
                .setMessage("确定放弃编辑该任务？")
                .create();
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
