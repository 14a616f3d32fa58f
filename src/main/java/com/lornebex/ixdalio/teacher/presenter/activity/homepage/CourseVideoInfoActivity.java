/*
 * Shows one course video's details. On creation it reads the "ID" extra set by newInstance, asks
 * the model for that course's info and writes a function-use log entry; the model's reply arrives
 * in onSuccess, which hands the response data to the view. An accelerometer listener from
 * VideoPlayer is registered only while the screen is resumed and removed on pause, alongside
 * resuming and pausing the player, and on destroy all players are released.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.homepage;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.app.base.tool.log.DLog;
import com.di.module.eventbus.EventBus;
import com.ixdalio.media.VideoPlayer;
import com.zallenex.record.LogWriter;
import com.lornebex.ixdalio.teacher.data.behavior.FunctionBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.CourseVideoModel;
import com.lornebex.ixdalio.teacher.net.response.ResponseVideoCourseInfo;
import com.lornebex.ixdalio.teacher.view.activity.CourseVideoInfoView;

public class CourseVideoInfoActivity extends ActivityPresenter<CourseVideoModel, CourseVideoInfoView> {
    /**
     * Starts the screen with the course id under the "ID" key, which inCreate reads back and
     * passes to the model unchanged.
     */
    public static void newInstance(Context context, String id) {
        Intent intent = new Intent(context, CourseVideoInfoActivity.class);
        intent.putExtra("ID", id);
        context.startActivity(intent);
    }
    /**
     * Set in inCreate, so onResume and onPause depend on inCreate having run first.
     */
    private SensorManager mSensorManager;
    private VideoPlayer.CustomSensorEventListener mCustomSensorEventListener;

    @Override
    public Class<CourseVideoInfoView> getRootViewClass() {
        return CourseVideoInfoView.class;
    }

    @Override
    public Class<CourseVideoModel> getRootModelClass() {
        return CourseVideoModel.class;
    }


    @Override
    public void inCreate(Bundle savedInstanceState) {
        //加速度传感器，用于播放器旋转
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        mCustomSensorEventListener = new VideoPlayer.CustomSensorEventListener();
        String id = getIntent().getStringExtra("ID");
        getModelRef().getVideoCourseInfo(id);
        LogWriter.writeLog("FUN-", FunctionBean.getJsonSerial("1033", id));
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);//参数是一个常量，代表要获取到什么传感器的实例
        mSensorManager.registerListener(mCustomSensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);//传入三个参数，分别为 创建好的监听器实例（将值回调回来） 要监听哪一个传感器 感应速度
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering here pairs with the registration in onResume, so orientation readings stop
        // while the screen is in the background.
        mSensorManager.unregisterListener(mCustomSensorEventListener);
        JzvdStd.goOnPlayOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unRegister(this);
        Jzvd.releaseAllVideos();

    }

    @Override
    public void onBackPressed() {
        // The player handles back first: when backPress returns true it has consumed the press, so
        // the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onError(Throwable e) {
        DLog.e(e.toString());
    }

    @Override
    public <T> void onSuccess(T t) {
        // Replies of any other type are ignored.
        if (t instanceof ResponseVideoCourseInfo) {
            getViewRef().setInfo(((ResponseVideoCourseInfo) t).data);
        }
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
