/*
 * Shows the work-type choice view and stays open until an event bus message with code 107 arrives.
 * The bus registration in inCreate is undone in inDestroy, so events stop reaching a destroyed
 * screen. Model results are ignored.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.view.activity.TaskTypeChoiceView;

/**
 * 作业类型选择
 */
public class TaskTypeChoiceActivity extends ActivityPresenter<TaskModel, TaskTypeChoiceView> {
    /**
     * Starts the screen from the given context with no extras.
     */
    public static void newInstance(Context context) {
        Intent intent = new Intent(context, TaskTypeChoiceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        // Registering here lets onMessageEvent receive bus messages for the whole life of the
        // screen.
        EventBus.getDefault().register(this);
    }

    @Override
    public Class<TaskTypeChoiceView> getRootViewClass() {
        return TaskTypeChoiceView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }

    @Override
    public <T> void onSuccess(T t) {

    }

    /**
     * Called by the event bus for each posted EventMessage. Messages with any code other than 107
     * are ignored.
     */
    @Subscribe
    public void onMessageEvent(EventMessage message) {
        // event code 107 closes this screen
        if (message.code == 107) {
            finish();
        }
    }

    @Override
    protected void inDestroy() {
        super.inDestroy();
        // Pairs with the register call in inCreate, so the bus drops this instance after destroy.
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public FragmentActivity bindActivity() {
        return TaskTypeChoiceActivity.this;
    }

}
