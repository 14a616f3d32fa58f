/*
 * Previews the checkpoints of a reading plan, either for a saved plan (EDIT) or for plan content
 * that is not saved yet (SAVE). The "from" extra picks which bean is read from "DATA", what title
 * and status the view shows, and which request constructor getRequest uses. initData shows loading
 * and asks the model, and onSuccess keeps a non-empty reply so the push-plan button can show it in
 * a progress dialog with the book name and author. The accelerometer listener is registered in
 * onResume and removed in onPause, and the video player follows the same lifecycle, releasing all
 * videos on destroy and getting first claim on back presses.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.app.base.tool.log.DLog;
import com.app.base.widget.stateview.listener.OnRetryListener;
import com.ixdalio.media.CommonVideoPlayer;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.R;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadContentBean;
import com.lornebex.ixdalio.teacher.data.bean.AccompanyReadPlanBean;
import com.lornebex.ixdalio.teacher.data.bean.ComQusNewBean;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.CompanyReadPreviewModel;
import com.lornebex.ixdalio.teacher.net.request.RequestPreviewCheckPoints;
import com.lornebex.ixdalio.teacher.net.response.ResponsePreviewCheckPoints;
import com.lornebex.ixdalio.teacher.presenter.dialog.ComReadProgressDialog;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.util.record.MobRecord;
import com.lornebex.ixdalio.teacher.view.activity.CompanyReadPreviewView;

import java.net.SocketTimeoutException;

/**
 * 描述: 伴读计划预览页面
 */
public class CompanyReadPreviewActivity extends ActivityPresenter<CompanyReadPreviewModel, CompanyReadPreviewView> {
    /**
     * Set only when opened with EDIT.
     */
    private AccompanyReadPlanBean mCompanyReadPlanBean;
    /**
     * Set only when opened with SAVE.
     */
    private AccompanyReadContentBean mAccompanyReadContentBean;
    /**
     * Either RequestPreviewCheckPoints.EDIT or SAVE, as set by the matching newInstance.
     */
    private String mFrom;

    /**
     * Opens the preview for an existing plan, tagged EDIT.
     */
    public static void newInstance(Context context, AccompanyReadPlanBean bean) {
        Intent intent = new Intent(context, CompanyReadPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", bean);
        intent.putExtras(bundle);
        intent.putExtra("from", RequestPreviewCheckPoints.EDIT);
        context.startActivity(intent);
    }

    /**
     * Opens the preview for unsaved plan content, tagged SAVE, under the same "DATA" key.
     */
    public static void newInstance(Context context, AccompanyReadContentBean bean) {
        Intent intent = new Intent(context, CompanyReadPreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("DATA", bean);
        intent.putExtras(bundle);
        intent.putExtra("from", RequestPreviewCheckPoints.SAVE);
        context.startActivity(intent);
    }


    @Override
    public Class<CompanyReadPreviewView> getRootViewClass() {
        return CompanyReadPreviewView.class;
    }

    @Override
    public Class<CompanyReadPreviewModel> getRootModelClass() {
        return CompanyReadPreviewModel.class;
    }


    @Override
    public void inCreate(Bundle savedInstanceState) {
        // onResume and onPause use both of these, so they are created first here.
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mCustomSensorEventListener = new CommonVideoPlayer.CustomSensorEventListener();

        mFrom = getIntent().getStringExtra("from");//edit/save
        if (TextUtils.equals(mFrom, RequestPreviewCheckPoints.EDIT)) {
            mCompanyReadPlanBean = (AccompanyReadPlanBean) getIntent().getExtras().getSerializable("DATA");
            bookName = mCompanyReadPlanBean.bookName;
            bookAuthor = mCompanyReadPlanBean.author;
            getViewRef().setTitle(mCompanyReadPlanBean.bookName);
            // Only an existing plan has a stop status to show.
            getViewRef().setStopStatus(mCompanyReadPlanBean.stopStatus);
        } else if (TextUtils.equals(mFrom, RequestPreviewCheckPoints.SAVE)) {
            mAccompanyReadContentBean = (AccompanyReadContentBean) getIntent().getExtras().getSerializable("DATA");
            bookName = mAccompanyReadContentBean.bookName;
            bookAuthor = mAccompanyReadContentBean.author;
            getViewRef().setTitle(mAccompanyReadContentBean.bookName);
        }
        // Retry repeats the same request built from the stored bean.
        getViewRef().getStateView().setRetryListener(new OnRetryListener() {
            @Override
            public void retry() {
                initData();
            }
        });
        // These ids are handled in onClick.
        bindSingleTimeClickListener(new int[]{R.id.iv_title_back, R.id.iv_push_plan});
        initData();
    }

    private void initData() {
        getViewRef().getStateView().showLoadingLayout();
        getModelRef().getComPreviewCheckPoints(getRequest());
    }

    /**
     * EDIT sends the book id and plan id. Any other source sends the six scheduling fields of the
     * content bean: begin time, book id, push rate, push time, read speed and read times.
     */
    private RequestPreviewCheckPoints getRequest() {
        if (TextUtils.equals(mFrom, RequestPreviewCheckPoints.EDIT)) {
            return new RequestPreviewCheckPoints(mCompanyReadPlanBean.bookId, mCompanyReadPlanBean.id);
        } else {
            return new RequestPreviewCheckPoints(mAccompanyReadContentBean.beginTime, mAccompanyReadContentBean.bookId,
                    mAccompanyReadContentBean.pushRate, mAccompanyReadContentBean.pushTime, mAccompanyReadContentBean.readSpeed,
                    mAccompanyReadContentBean.readTimes);
        }
    }

    /**
     * Created on first use and then reused.
     */
    private ComReadProgressDialog mComReadProgressDialog;
    private CommonVideoPlayer.CustomSensorEventListener mCustomSensorEventListener;
    private SensorManager mSensorManager;
    private String bookName;
    private String bookAuthor;
    /**
     * Holds the last non-empty checkpoint reply; null until one arrives.
     */
    private ResponsePreviewCheckPoints mResponse;

    /**
     * Returns without showing anything if the dialog is already showing or no non-empty reply has
     * arrived yet, so pressing the button before loading finishes has no effect.
     */
    private void showPushPlanProgressDialog() {
        if (mComReadProgressDialog == null) {
            mComReadProgressDialog = new ComReadProgressDialog();
        }
        if (mComReadProgressDialog.isShowing()) {
            return;
        }
        if (mResponse == null || mResponse.data == null || mResponse.data.isEmpty()) {
            return;
        }
        mComReadProgressDialog.setDataList(mResponse.data, bookName, bookAuthor);
        mComReadProgressDialog.show(getSupportFragmentManager());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Listens at normal delay while the screen is in front.
        mSensorManager.registerListener(mCustomSensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mCustomSensorEventListener);
        // Pauses playback along with the activity; onResume resumes it.
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // All player instances are released when the screen is destroyed.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onError(Throwable throwable) {
        // A message of "net_error" shows the timeout layout; any other message, empty or not,
        // shows the throwable itself.
        if (!TextUtils.isEmpty(throwable.getMessage())) {
            if ("net_error".equals(throwable.getMessage())) {
                getViewRef().getStateView().showLayoutByException(new SocketTimeoutException());
            } else {
                getViewRef().getStateView().showLayoutByException(throwable);
            }
        } else {
            getViewRef().getStateView().showLayoutByException(throwable);
        }
        // Every failure is also logged.
        DLog.e(throwable.toString());
    }

    @Override
    public <T> void onSuccess(T data) {
        if (data instanceof ResponsePreviewCheckPoints) {
            ResponsePreviewCheckPoints response = (ResponsePreviewCheckPoints) data;
            // An empty list shows the "暂无数据" layout and leaves mResponse unchanged, so the push
            // dialog still has nothing new to show.
            if (response.data.isEmpty()) {
                getViewRef().getStateView().showEmptyLayout("暂无数据");
                return;
            }
            mResponse = response;
            getViewRef().setData(response.data);
            getViewRef().getStateView().showDataLayout();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_title_back:
                // Before closing, any question held by the view is posted through EventBusManger.
                ComQusNewBean previewQus = getViewRef().getPreviewQus();
                if (previewQus != null) {
                    EventBusManger.refreshCompanyPreviewQuestion(previewQus);
                }
                finish();
                break;
            case R.id.iv_push_plan:
                // Which analytics event is logged depends on which bean was loaded; the dialog
                // opens in both cases.
                if (mCompanyReadPlanBean != null) {
                    MobRecord.getInstance().onEvent("3422");
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3422"));
                } else if (mAccompanyReadContentBean != null) {
                    MobRecord.getInstance().onEvent("3420");
                    LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("3420"));
                }

                showPushPlanProgressDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }

}
