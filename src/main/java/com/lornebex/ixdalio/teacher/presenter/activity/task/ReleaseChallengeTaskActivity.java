/*
 * Runs the screen for composing a challenge task (type 2), either new or editing an existing one,
 * as chosen by the "from" intent extra. In new mode it restores a locally saved draft and loads
 * the teacher's classes, and the user picks a book, questions and an end date; edit mode loads the
 * task by id and binds only the end-date row. Model results come back through onSuccess,
 * dispatched on the runtime type of the data; chosen books arrive as EventBus messages with code
 * 106, and question choices come back through onActivityResult. The chosen question ids are kept
 * as one string in questionIdS and are added, with the task type, to the request built from the
 * view's content when the title-bar release button is pressed.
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
import com.app.base.util.text.TStringUtil;
import com.app.base.view.UICDialog;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.consts.UserConfig;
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
import com.lornebex.ixdalio.teacher.view.activity.ReleaseChallengeTaskView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.litepal.LitePal;

public class ReleaseChallengeTaskActivity extends ActivityPresenter<TaskModel, ReleaseChallengeTaskView> {

    /**
     * NEW and EDIT are the values of the "from" extra; TASK_CHALLENGE is the task type given to
     * draft storage and set as ifReaction on every request.
     */
    public static final int NEW = 0;
    public static final int EDIT = 1;
    public static final int TASK_CHALLENGE = 2;

    /**
     * Result codes from the question-selection screen: 200 makes the model reset to the list held
     * in mTaskQus, and 201 makes it reload the whole stored selection.
     */
    public static final int Select_Question_Result_Finish = 200;
    public static final int Select_Question_Result_Complete = 201;

    private DatePickerDialog pickerDialog;
    private int from;
    /**
     * Built by TStringUtil.formatStr from the current selection; empty means no question chosen,
     * which blocks publishing a new task.
     */
    private String questionIdS = "";
    /**
     * Last selection list delivered by the model, handed back to resetSelectQus on result 200.
     */
    private List<TaskQuestionBean> mTaskQus = new ArrayList<>();


    /**
     * Opens new mode with plain startActivity, so no result returns to the caller.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, ReleaseChallengeTaskActivity.class);
        intent.putExtra("from", 0);
        context.startActivity(intent);
    }

    /**
     * Edit mode is started for a result; a successful update sets result code 101 before
     * finishing.
     */
    public static void newInstanceEdit(Activity activity, String taskId, int requestCode) {
        Intent intent = new Intent(activity, ReleaseChallengeTaskActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("from", 1);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public Class<ReleaseChallengeTaskView> getRootViewClass() {
        return ReleaseChallengeTaskView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registered here and unregistered in inDestroy, so book choices reach onMessageEvent only
        // while the screen exists.
        EventBus.getDefault().register(this);
        // Must run before setButtonListener, which reads the from field set here.
        getIntentData();
        setButtonListener();
    }

    private void setButtonListener() {
        // Edit mode binds only the end-date row, so the book and question buttons do nothing when
        // editing.
        if (from == NEW) {
            bindClickListener(R.id.btn_submit, R.id.ll_task_date_end, R.id.ll_add_book
                    , R.id.btn_change_question,R.id.btn_select_question);
        } else if (from == EDIT) {
            bindClickListener(R.id.ll_task_date_end);
        }
    }

    /**
     * Builds the title-bar back and release handlers for the current mode. New mode calls this
     * from getIntentData, while edit mode calls it only once the task info reaches onSuccess, so
     * release cannot fire before the edit form is filled. Any other from value closes the screen.
     */
    private void setBackListener() {
        View.OnClickListener backClickListener;
        View.OnClickListener releaseClickListener;
        if (from == NEW) {
            backClickListener = view -> showOutDialogByNewTask();
            releaseClickListener = view -> {
                // A null from contentFilter means no request is sent, and the title button is
                // handed back with releaseRightClick; contentFilter is called a second time to
                // build the request.
                if (getViewRef().contentFilter() != null) {
                    // A new task needs at least one chosen question before it is published.
                    if (TextUtils.isEmpty(questionIdS)){
                        UICToast.instance().showNormalToast("请完成选题后发布任务");
                        getViewRef().getTitleView().releaseRightClick();
                        return;
                    }
                    getModelRefByNoDialog().publishNewTask(addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else if (from == EDIT) {
            backClickListener = view -> showOutDialogByEditTask();
            releaseClickListener = view -> {
                if (getViewRef().contentFilter() != null) {
                    // The update request carries the current questionIdS, which stays empty unless
                    // a question selection has been delivered.
                    getModelRefByNoDialog().updatePublishTask(addDataToRequestTaskCreate(getViewRef().contentFilter()));
                } else {
                    getViewRef().getTitleView().releaseRightClick();
                }
            };
        } else {
            finish();
            return;
        }
        getViewRef().setTitle(backClickListener, releaseClickListener, from);
    }


    private void getIntentData() {
        // A missing extra defaults to NEW.
        from = getIntent().getIntExtra("from", NEW);
        if (from == NEW) {
            // Draft saving is on only for new tasks; the task type is set before getSavedTaskInfo
            // so the challenge-type draft is loaded, and it arrives as a DBTaskRelease in
            // onSuccess.
            SaveTaskInfoUtil.enableSave(true);
            SaveTaskInfoUtil.instance().setTaskType(TASK_CHALLENGE);
            getModelRefByNoDialog().getSavedTaskInfo(TASK_CHALLENGE);
            getModelRefByNoDialog().getTeachClass();
            getViewRef().setTaskDateLocal();
            setBackListener();
        } else if (from == EDIT) {
            SaveTaskInfoUtil.enableSave(false);
            getModelRefByNoDialog().getTaskInfoById(getIntent().getStringExtra("task_id"));
        }
    }


    @Override
    public void onError(Throwable error) {
        // Any model error hands the release button back so the user can try again.
        super.onError(error);
        getViewRef().getTitleView().releaseRightClick();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode is checked and requestCode is ignored, so any launched screen returning
        // 200 or 201 triggers the reload.
        if (resultCode == Select_Question_Result_Finish) {
            getModelRefByNoDialog().resetSelectQus(mTaskQus);
        } else if (resultCode == Select_Question_Result_Complete) {
            getModelRefByNoDialog().getAllSelectedQuestion();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the same confirmation dialog as the title back button and is always
        // consumed.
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
    public <T> void onSuccess(T data) {
        // String values are status keys; the other types are edit-mode task info, the
        // question-layout flag, the saved draft, the question selection and the class list.
        if (data instanceof String) {
            switch ((String) data) {
                // A new task clears the draft and broadcasts release success, while an update
                // returns result 101 and asks the task list to reload.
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
        } else if (data instanceof ResponseTaskInfo) {
            getViewRef().setTaskInfo((ResponseTaskInfo) data);
            // In edit mode the title handlers are attached only at this point.
            setBackListener();

        } else if (data instanceof Boolean) {
            getViewRef().initShowQuestionLayout((Boolean) data);
        } else if (data instanceof DBTaskRelease) {
            getViewRef().setTaskInfo((DBTaskRelease) data);
            // the draft's questions are the selection kept in the local question tables
            getModelRefByNoDialog().getAllSelectedQuestion();
        } else if (data instanceof TaskQuestionModel.SelectedQuestionS) {
            TaskQuestionModel.SelectedQuestionS selectedQuestionS = (TaskQuestionModel.SelectedQuestionS) data;
            // Kept so a later result 200 can reset the model to this list.
            mTaskQus = selectedQuestionS.list;
            setQusInfo(selectedQuestionS);
        } else if (data instanceof ResponseTeachClass) {
            getViewRef().setClass(((ResponseTeachClass) data).data);
        }
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        switch (message.code) {
            // a book was chosen for the task
            case 106:
                // The title button is handed back on every book message, even when the book is
                // unchanged.
                getViewRef().getTitleView().releaseRightClick();
                TaskBookBean bookBean = (TaskBookBean) message.obj;
                // The same book keeps the current questions; a different book clears question ids
                // and the local question tables and re-initialises the draft before the book is
                // shown.
                if (getViewRef().isSameBook(bookBean)) {
                    return;
                }
                clearQusInfo();
                SaveTaskInfoUtil.instance().init(TASK_CHALLENGE);
                getViewRef().setTaskReleaseInfo(bookBean);
                break;
        }
    }

    private void refreshTaskIndex() {
        EventBusManger.reloadTask();
    }

    private void releaseTaskSuccess() {
        EventBusManger.releaseTaskSuccess();
    }

    /**
     * Changes the given request in place and returns the same object.
     */
    private RequestTaskCreate addDataToRequestTaskCreate(RequestTaskCreate create) {
        create.setIfReaction(TASK_CHALLENGE);
        create.setQuestionIds(questionIdS);
        return create;
    }

    private void clearQusInfo() {
        questionIdS = "";
        // Deletes every row of both local question tables, not only those tied to this task.
        LitePal.deleteAll(DBTaskQuestion.class);
        LitePal.deleteAll(DBTaskQuestionAnswer.class);
    }

    private void setQusInfo(TaskQuestionModel.SelectedQuestionS selectedQuestionS) {
        DLog.e("test", "[setQusInfo] " + selectedQuestionS.list.size());
        // For example, three beans give a count of 3 and a formatted id string, while an empty
        // list shows 0 and sets "". Either way the result is written to the draft.
        if (selectedQuestionS.list.size() > 0) {
            List<String> questionIds = new ArrayList<>();
            for (TaskQuestionBean taskQuestionBean : selectedQuestionS.list) {
                questionIds.add(taskQuestionBean.getQuestionId());
            }
            getViewRef().setQuestions(questionIds.size());
            questionIdS = TStringUtil.formatStr(questionIds);
        } else {
            getViewRef().setQuestions(0);
            questionIdS = "";
        }
        SaveTaskInfoUtil.instance().setTaskQus(questionIdS);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_change_question:
                // Change-question opens the selector unconditionally, while select-question waits
                // until a book is set.
                TaskQuSelectActivity.newInstance(this, getViewRef().getBookInfoId());
                break;
            case R.id.btn_select_question:
                if(getViewRef().isSetBook()){
                    TaskQuSelectActivity.newInstance(this, getViewRef().getBookInfoId());
                }
                break;
            case R.id.btn_submit:
                // The submit button asks for confirmation before switching books.
                showChangeBookDialog();
                break;
            case R.id.ll_add_book:
                // Sets the global flag before opening the book screen; the chosen book returns as
                // event 106.
                UserConfig.sTaskReleaseByQuestions = true;
                TaskAddBookActivity.newInstanceCallBack(this);
                break;
            case R.id.ll_task_date_end:
                showDatePickerDialog();
                break;

            default:
                break;
        }
    }


    private void showDatePickerDialog() {
        // Stops a second picker from stacking on one already showing.
        if (pickerDialog != null && pickerDialog.isShowing()) return;
        // getEndTimePickerDate runs three times here, parsing the shown end date each time.
        pickerDialog = new DatePickerDialog(this, onDateSetListener, getEndTimePickerDate()[0], getEndTimePickerDate()[1], getEndTimePickerDate()[2]);
        pickerDialog.setCanceledOnTouchOutside(false);
        pickerDialog.setCancelable(false);
        pickerDialog.show();
        // earliest selectable end date is one day from now
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + (24 * 60 * 60 * 1000));
        Calendar calendar = Calendar.getInstance();
        // With the default lenient Calendar, day 0 of month 0 rolls back to the last day of the
        // year before 2100, which becomes the maximum date.
        calendar.set(2100,0,0,0,0,0);
        pickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());
    }

    /**
     * Month is zero-based, as DatePickerDialog expects.
     */
    private int[] getCurPickerDate() {
        Calendar calendar = Calendar.getInstance();
        int[] a = new int[3];
        a[0] = calendar.get(Calendar.YEAR);
        a[1] = calendar.get(Calendar.MONTH);
        a[2] = calendar.get(Calendar.DAY_OF_MONTH);
        return a;
    }


    /**
     * Parses the dot-separated text written by onDateSetListener; parts Y.M.D become {Y, M-1, D}.
     * Any other shape falls back to today, and a non-numeric part makes Integer.parseInt throw.
     */
    private int[] getEndTimePickerDate() {
        String datePickerEndDate = getViewRef().getEndDate();
        if (!TextUtils.isEmpty(datePickerEndDate)) {
            String[] dateArray = datePickerEndDate.split("\\.");
            if (dateArray.length == 3) {
                int[] a = new int[3];
                a[0] = Integer.parseInt(dateArray[0]);
                a[1] = Integer.parseInt(dateArray[1]) - 1;
                a[2] = Integer.parseInt(dateArray[2]);
                return a;
            }
        }
        return getCurPickerDate();
    }


    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, dayOfMonth);
            // The dot pattern matches the parse in getEndTimePickerDate; set(year, month, day)
            // leaves the current time of day, and the draft stores those milliseconds.
            getViewRef().setEndDate(new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(calendar.getTimeInMillis()));
            SaveTaskInfoUtil.instance().setTaskEndTime(calendar.getTimeInMillis());
        }
    };


    private void showChangeBookDialog() {
        new UICDialog.Builder(this)
                .setClickListener((dialog, which) -> {
                    // Index 1 is the second button label; choosing it opens the book screen, whose
                    // result comes back as event 106.
                    if (which == 1) {
                        TaskAddBookActivity.newInstanceCallBack(this);
                    }
                })
                .setButtons(new String[]{"取消", "确定"})
                .setMessage("确定要更换书籍吗？更换书籍后，本页面的编辑内容将会被重置！")
                .create();
    }

    private void showOutDialogByNewTask() {
        new UICDialog.Builder(this)
                .setClickListener((dialog, which) -> {
                    // This dialog lists its buttons in the reverse order, so index 0 is the
                    // confirming choice.
                    if (which == 0) {
                        // Leaving a new task discards its draft, while leaving an edit does not
                        // touch draft storage.
                        SaveTaskInfoUtil.instance().clear();
                        finish();
                    }
                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("取消发布任务后，所输入的任务信息将会被清空，是否取消发布任务？")
                .create();
    }

    private void showOutDialogByEditTask() {
        new UICDialog.Builder(this)
                .setClickListener((dialog, which) -> {
                    if (which == 0) {
                        finish();
                    }

                })
                .setButtons(new String[]{"确定", "取消"})
                .setMessage("确定放弃编辑该任务？")
                .create();
    }

    @Override
    public FragmentActivity bindActivity() {
        // Supplies this activity as the one the presenter framework binds to.
        return this;
    }
}
