/*
 * Runs the screen for creating or editing a reading plan. The FROM extra sets the launch mode,
 * which decides which serialized bean is read from DATA. That bean becomes an
 * AccompanyReadContentBean, and the model is then asked for either the default configuration or
 * the saved plan. Model results come back through onSuccess, which fills the view and, after a
 * save, refreshes the plan list and closes the screen. Event bus messages swap in a new book or
 * store chosen questions, and the date and time pickers write the start and push times back into
 * the view.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;

import androidx.fragment.app.FragmentActivity;

import com.app.base.tool.log.DLog;
import com.app.base.util.text.TStringUtil;
import com.app.base.widget.UICToast;
import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadBookBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadDefaultConfig;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.data.bean.ComQusNewBean;
import com.lornebex.ixdalio.teacher.data.bean.CompanyEvalReportBean;
import com.lornebex.ixdalio.teacher.data.bean.TeachClassBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.AccompanyReadModel;
import com.lornebex.ixdalio.teacher.net.response.BaseResponse;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadConfig;
import com.lornebex.ixdalio.teacher.net.response.ResponseAccompanyReadInfo;
import com.lornebex.ixdalio.teacher.net.response.ResponseTeachClass;
import com.lornebex.ixdalio.teacher.net.response.StringResponse;
import com.lornebex.ixdalio.teacher.presenter.dialog.CompanyReadSpeedDialog;
import com.lornebex.ixdalio.teacher.presenter.dialog.TimePickerDialog;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.AccompanyReadEditView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CompanyReadEditActivity extends ActivityPresenter<AccompanyReadModel, AccompanyReadEditView> {

    /**
     * Launch modes kept in the FROM extra; inCreate uses them to decide how to cast the DATA bean.
     */
    public static final int EDIT = 0;
    public static final int NEW = 1;
    public static final int NEW_H5 = 2;

    /**
     * Working plan shown by the view; it is replaced when a book is created, loaded or changed,
     * and it stays null if the launch bean was missing.
     */
    private AccompanyReadContentBean mContentBean;

    /**
     * Questions received through the event bus; only the new-plan submit path attaches them, and
     * preview or the view's reset callback clears them.
     */
    private ComQusNewBean mComQusNewBean;

    /**
     * Launch mode read from the intent, defaulting to NEW.
     */
    private int from;

    /**
     * The bean type must match the from value, because inCreate casts DATA by mode; a book bean
     * passed with EDIT would fail the cast to AccompanyReadPlanBean.
     */
    public static void newInstance(Context context, AccompanyReadBookBean contentBean,int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", contentBean);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }
    /**
     * Used with EDIT, whose branch in inCreate expects a plan bean and loads the saved plan by its
     * id.
     */
    public static void newInstance(Context context, AccompanyReadPlanBean contentBean,int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", contentBean);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }
    /**
     * Used with NEW_H5, whose branch converts the report bean and then follows the same
     * default-config request as NEW.
     */
    public static void newInstance(Context context, CompanyEvalReportBean contentBean, int from) {
        Intent intent = new Intent(context, CompanyReadEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", contentBean);
        intent.putExtras(bundle);
        intent.putExtra("FROM", from);
        context.startActivity(intent);
    }

    @Override
    public Class<AccompanyReadEditView> getRootViewClass() {
        return AccompanyReadEditView.class;
    }

    @Override
    public Class<AccompanyReadModel> getRootModelClass() {
        return AccompanyReadModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registers before any request is sent, so book and question events can arrive; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        mComQusNewBean = null;
        // Any mode other than the three constants matches no branch below, so no bean is read and
        // nothing is requested.
        from = getIntent().getIntExtra("FROM",NEW);
        getViewRef().setFromType(from);
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.btn_change_book, R.id.rl_start_time
                , R.id.rl_push_start_time, R.id.ll_read_speed_1, R.id.ll_read_speed_2, R.id.ll_read_speed_3
                , R.id.ic_read_speed_help, R.id.ll_read_time_1, R.id.ll_read_time_2, R.id.ll_read_time_3
                , R.id.ll_read_time_4});
        bindSingleTimeClickListener(new int[]{R.id.tv_submit, R.id.tv_preview}, 5);
        getViewRef().setOnResetPreviewQusCallback(new AccompanyReadEditView.OnResetPreviewQusCallback() {
            @Override
            public void reset() {
                resetComPreviewQus();
            }
        });
        // When a branch finds no bean it returns early, which leaves mContentBean null and the
        // view without data.
        if (NEW == from) {
            AccompanyReadBookBean bookBean = (AccompanyReadBookBean) getIntent().getExtras().getSerializable("DATA");
            if (bookBean == null) return;
            mContentBean = AccompanyReadContentBean.getBean(bookBean);
            // New plans fetch default counts, rate and push time for the book; the change-book
            // path in onMessageEvent passes the two flags the other way round.
            getModelRef().getAccompanyReadDefaultConfig(mContentBean.bookId, true,false);
        } else if (EDIT == from) {
            AccompanyReadPlanBean data = (AccompanyReadPlanBean) getIntent().getExtras().getSerializable("DATA");
            if (data == null) return;
            mContentBean = AccompanyReadContentBean.getBean(data);
            // Edit mode loads the saved plan by id, and the answer arrives as
            // ResponseAccompanyReadInfo in onSuccess.
            getModelRef().getAccompanyReadInfo(mContentBean.id);
        }else if(NEW_H5 == from){
            CompanyEvalReportBean chooseBook = (CompanyEvalReportBean) getIntent().getExtras().getSerializable("DATA");
            if (chooseBook == null) return;
            mContentBean = AccompanyReadContentBean.getBean(chooseBook);
            getModelRef().getAccompanyReadDefaultConfig(mContentBean.bookId, true,false);
        }
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        switch (message.code) {
            // The event object is cast to AccompanyReadBookBean, and mContentBean is rebuilt from
            // it, dropping earlier plan data before the config is fetched again.
            case 114:
                AccompanyReadBookBean bookBean = (AccompanyReadBookBean) message.obj;
                if (bookBean == null) return;
                mContentBean = AccompanyReadContentBean.getBean(bookBean);
                getModelRef().getAccompanyReadDefaultConfig(mContentBean.bookId, false,true);
                break;
            case 116:
                // Kept until submit, where a new plan copies its list into questions.
                mComQusNewBean = (ComQusNewBean) message.obj;
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bindSingleTimeClickListener(new int[]{R.id.tv_submit, R.id.tv_preview}, 5);
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public <T> void onSuccess(T tag) {
        if (tag instanceof ResponseTeachClass) {//班级选择
            ResponseTeachClass responseTeachClass = (ResponseTeachClass) tag;
            // Gathers every class id so the view receives both the class list and a single
            // formatted id string.
            ArrayList<String> orgIds = new ArrayList<>();
            for (TeachClassBean bean : responseTeachClass.data) {
                orgIds.add(bean.id);
            }
            getViewRef().setClass(responseTeachClass.data, TStringUtil.formatStr(orgIds));
        } else if (tag instanceof ResponseAccompanyReadConfig) {
            ResponseAccompanyReadConfig responseAccompanyReadConfig = (ResponseAccompanyReadConfig) tag;
            AccompanyReadDefaultConfig data = responseAccompanyReadConfig.data;
            // Copies only the three config fields into the current plan; isChangeBook then decides
            // whether the view refreshes as a book change or as a fresh new/edit screen.
            mContentBean.sumContentsNum = data.contentsNum;
            mContentBean.pushRate = data.pushRate;
            mContentBean.pushTime = data.pushTime;
            if (responseAccompanyReadConfig.isChangeBook) {
                getViewRef().setDataByChangeBook(mContentBean);
            } else {
                getViewRef().setDataByNewOrEdit(mContentBean);
            }
        } else if (tag instanceof ResponseAccompanyReadInfo) {
            ResponseAccompanyReadInfo readInfo = (ResponseAccompanyReadInfo) tag;
            // The view gets the saved plan merged into mContentBean, and the single plan class is
            // then rebuilt below as the only checked entry.
            getViewRef().setDataByNewOrEdit(AccompanyReadContentBean.getBean(mContentBean, readInfo.data));
            List<TeachClassBean> classBeans = new ArrayList<>(mContentBean.orgIds.size());
            TeachClassBean classBean = new TeachClassBean();
            classBean.className = readInfo.data.className;
            // Id, counts and the checked state come from mContentBean, while the name comes from
            // the response.
            classBean.id = mContentBean.classId;
            classBean.classNum = mContentBean.classNum;
            classBean.completeNum = mContentBean.completeNum;
            classBean.isChecked = true;
            classBeans.add(classBean);
            getViewRef().setCheckedClass(classBeans);
        } else if (tag instanceof StringResponse) {
            // StringResponse is tested before the BaseResponse branch, so a StringResponse whose
            // flag is not EDIT_SUCCESS returns without refreshing or closing.
            String flag = ((StringResponse) tag).flag;
            if (!"EDIT_SUCCESS".equals(flag)) {
                return;
            }
            //更新
            EventBusManger.refreshAccompanyReadPlanList();
            UICToast.instance().showNormalToast("伴读计划发布成功");
            finish();
        } else if (tag instanceof BaseResponse) {
            //更新
            EventBusManger.refreshAccompanyReadPlanList();
            UICToast.instance().showNormalToast("伴读计划发布成功");
            finish();
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return CompanyReadEditActivity.this;
    }

    private CompanyReadSpeedDialog companyReadSpeedDialog;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                finish();
                break;
            case R.id.btn_change_book:
                // Opens the book list; a book picked there arrives back through the event bus as
                // message code 114.
                CompanyReadBookListActivity.newInstance(CompanyReadEditActivity.this, 1);
                break;
            case R.id.rl_start_time:
                //开始时间
                if (isEdit()) {
                    UICToast.instance().showNormalToast("开始时间不可更改！");
                    return;
                }
                showDatePickerDialog();
                break;
            case R.id.rl_push_start_time:
                //推送时间
                showAnswerTimePikerDialog(2);
                break;
            case R.id.ll_read_speed_1:
                // The first two speed options pass fixed values with both flags false, while the
                // third passes 100 with both flags true.
                getViewRef().setReadSpeed(300, false, false);
                break;
            case R.id.ll_read_speed_2:
                getViewRef().setReadSpeed(500, false, false);
                break;
            case R.id.ll_read_speed_3:
                getViewRef().setReadSpeed(100, true, true);
                break;
            case R.id.ic_read_speed_help:
                showReadSpeedRulesDialog();
                break;
            case R.id.ll_read_time_1://每日伴读时间：30分钟
                getViewRef().setDailyReadTime(30, false, false);
                break;
            case R.id.ll_read_time_2://每日伴读时间：60分钟
                getViewRef().setDailyReadTime(60, false, false);
                break;
            case R.id.ll_read_time_3://每日伴读时间：120分钟
                getViewRef().setDailyReadTime(120, false, false);
                break;
            case R.id.ll_read_time_4://每日伴读时间：15*X分钟
                getViewRef().setDailyReadTime(15, true, true);
                break;
            case R.id.tv_submit:
                // A null result from the view stops the submit before any request is made.
                if (getViewRef().getSubmitContent() == null) return;
                // Every mode other than EDIT creates a new plan and may attach the chosen
                // questions.
                if (from == EDIT) {//编辑
                    getModelRef().editAccompanyReadPlan(getViewRef().getSubmitContent());
                } else {//新建
                    AccompanyReadContentBean submitContentBean = getViewRef().getSubmitContent();
                    // Questions are attached only when an event delivered them and nothing has
                    // cleared them since.
                    if(null != mComQusNewBean){
                        submitContentBean.questions = mComQusNewBean.list;
                    }
                    getModelRef().submitAccompanyReadPlan(submitContentBean);
                }
                break;
            case R.id.tv_preview:
                if (getViewRef().getSubmitContentPreview() == null) return;
                MobRecord.getInstance().onEvent("3419");
                LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3419"));
                // Previewing clears the stored questions, so a later submit sends only questions
                // that arrive after this point.
                mComQusNewBean = null;
                CompanyReadPreviewActivity.newInstance(getContext(), getViewRef().getSubmitContentPreview());
                bindSingleTimeClickListener(new int[]{R.id.tv_preview}, 5);
                break;
        }
    }

    private void showReadSpeedRulesDialog() {
        // Reuses one dialog instance and skips show while it is already visible, so repeated taps
        // do not stack it.
        if (companyReadSpeedDialog == null) {
            companyReadSpeedDialog = new CompanyReadSpeedDialog();
        }
        if (!companyReadSpeedDialog.isShowing()) {
            companyReadSpeedDialog.show(getSupportFragmentManager());
        }

    }

    private DatePickerDialog pickerDialog;
    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            DLog.e("onDateSet-year=" + i + ", month=" + i1 + ", dayOfMonth=" + i2);
            Calendar calendar = Calendar.getInstance();
            // Sets midnight of the chosen day; Calendar months are zero-based, which matches the
            // DatePicker value i1.
            calendar.set(i, i1, i2, 0, 0, 0);
            DLog.e("onDateSet-timeInMillis=" + calendar.getTimeInMillis());
            // set() leaves MILLISECOND at the current value, so dividing by 1000 and multiplying
            // back drops it, e.g. 1700000000123 becomes 1700000000000.
            long currentTimeStamp = (int) (calendar.getTimeInMillis() / 1000) * 1000L;
            DLog.e("onDateSet-currentTimeStamp=" + currentTimeStamp);
            getViewRef().setStartTime(currentTimeStamp);
        }
    };


    private void resetComPreviewQus(){
        mComQusNewBean = null;
    }
    private boolean isEdit() {
        if (from == EDIT) {
            // Returns true only in edit mode with a non-zero status, and the start time click
            // treats that as locked.
            if (mContentBean.status != 0) return true;
        }
        return false;
    }

    private TimePickerDialog mTimePickerDialog;

    /**
     * timeType：2：推送时间；
     */
    private void showAnswerTimePikerDialog(int timeType) {
        // One dialog instance is kept and reconfigured on every call, so the callback and dismiss
        // listener set below replace any earlier ones.
        if (null == mTimePickerDialog) mTimePickerDialog = new TimePickerDialog();
        boolean isShowDialog = false;
        // Types 0, 1 and 2 allow showing, but only type 2 is configured below; this screen calls
        // it only with 2.
        if (timeType == 0 || timeType == 1 || timeType == 2) {
            isShowDialog = true;
        }
        mTimePickerDialog.setTimeType(timeType);
        int hour = 0;
        int min = 0;
        if (timeType == 2) {
            // The hour is parsed from the current push time text and the minutes always start at
            // 0; unparseable text yields -1 as the hour.
            String timeStr =getViewRef().getPushStartTime().getText().toString();
            hour = getTimeForNetTimeString(timeStr);
            mTimePickerDialog.setHour(hour, min);
            mTimePickerDialog.setCallback(new TimePickerDialog.Callback() {
                @Override
                public void callback(String time) {
                    getViewRef().getPushStartTime().setText(time);
                }
            });
            mTimePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getViewRef().notifyPushStartTimeIcon(false);
                }
            });
            // The icon is set active before showing and reset by the dismiss listener, or by the
            // else branch when the dialog is not shown.
            getViewRef().notifyPushStartTimeIcon(true);
        }
        if (!mTimePickerDialog.isShowing() && isShowDialog) {
            mTimePickerDialog.show(getSupportFragmentManager());
        } else {
            getViewRef().notifyPushStartTimeIcon(false);
        }
    }


    /**
     * Returns the hour part of text split on one colon, e.g. "08:30" gives 8; any other shape or a
     * non-numeric hour gives -1.
     */
    private int getTimeForNetTimeString(String msg) {
        int hour = -1;
        if (msg.contains(":")) {
            String[] arr = msg.split(":");
            if (arr.length == 2) {
                try {
                    hour = Integer.valueOf(arr[0]);
                } catch (NumberFormatException e) {
                }
            }
        }
        return hour;
    }

    private void showDatePickerDialog() {
        // A dialog already on screen is left alone; otherwise a fresh one is built each time,
        // opening on the current start date.
        if (pickerDialog != null && pickerDialog.isShowing()) {
            return;
        }
        pickerDialog = new DatePickerDialog(this, onDateSetListener, getEndTimePickerDate()[0], getEndTimePickerDate()[1], getEndTimePickerDate()[2]);
        //设置点击外围不可取消
        pickerDialog.setCanceledOnTouchOutside(false);
        //设置DatePickerDialog取消方式
        pickerDialog.setCancelable(false);
        //对话框显示
        pickerDialog.show();
        //设置日期控件最小值
        pickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() + 24 * 60 * 60 * 1000);
        //设置日期控件最大值
        Calendar maxDateCalendar = Calendar.getInstance();
        // Day 0 is accepted by the default lenient Calendar and rolls back to the last day of the
        // previous month, so the maximum is 31 December 2099.
        maxDateCalendar.set(2100, 0, 0, 0, 0, 0);
        pickerDialog.getDatePicker().setMaxDate(maxDateCalendar.getTimeInMillis());

        DLog.e(pickerDialog.getDatePicker().getMinDate() + ", " + pickerDialog.getDatePicker().getMaxDate());

    }

    /**
     * Today's date as year, zero-based month and day, used as the picker's fallback opening date.
     */
    private int[] getCurPickerDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return new int[]{year, month, day};
    }

    private int[] getEndTimePickerDate() {
        String startTime = getViewRef().getStartTime();
        if (!TextUtils.isEmpty(startTime)) {
            // Expects exactly three dot-separated numeric parts; the middle part is reduced by one
            // to the zero-based month, so "03" becomes 2, and a non-numeric part throws
            // NumberFormatException.
            String[] startTimeArr = startTime.split("\\.");
            if (startTimeArr.length == 3) {
                int[] startTimeArrInt = new int[3];
                startTimeArrInt[0] = Integer.parseInt(startTimeArr[0]);
                startTimeArrInt[1] = Integer.parseInt(startTimeArr[1]) - 1;
                startTimeArrInt[2] = Integer.parseInt(startTimeArr[2]);
                return startTimeArrInt;
            }
        }
        // Empty text, or text without three parts, falls back to today.
        return getCurPickerDate();
    }
}
