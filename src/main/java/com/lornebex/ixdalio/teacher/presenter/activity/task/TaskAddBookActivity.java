/*
 * Book-choice screen in the task release flow. The title action opens SearchActivity with type 1,
 * and the upload screen is opened with the "type" extra; both use request code 0. The screen
 * closes when an event with code 106 arrives or when a child returns 101, and it refreshes the
 * current fragment on 102. It registers on the event bus in inCreate and unregisters in inDestroy;
 * onSuccess does nothing.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.di.module.eventbus.EventBus;
import com.di.module.eventbus.EventMessage;
import com.di.module.eventbus.Subscribe;
import com.lornebex.ixdalio.teacher.data.bean.TaskBookBean;
import com.lornebex.ixdalio.teacher.frame.presenter.ActivityPresenter;
import com.lornebex.ixdalio.teacher.model.activity.TaskModel;
import com.lornebex.ixdalio.teacher.presenter.activity.search.SearchActivity;
import com.lornebex.ixdalio.teacher.util.eventbus.EventBusManger;
import com.lornebex.ixdalio.teacher.view.activity.TaskAddBookView;

/**
 * 发布任务选择书籍界面
 */
public class TaskAddBookActivity extends ActivityPresenter<TaskModel, TaskAddBookView> {

    /**
     * Started without a result. The chosen book reaches the caller through the event bus, not
     * through a result.
     */
    public static void newInstanceCallBack(Activity activity) {
        activity.startActivity(new Intent(activity, TaskAddBookActivity.class));
    }

    @Override
    public Class<TaskAddBookView> getRootViewClass() {
        return TaskAddBookView.class;
    }

    @Override
    public Class<TaskModel> getRootModelClass() {
        return TaskModel.class;
    }

    @Override
    public void inCreate(Bundle savedInstanceState) {
        getViewRef().setTitle(v -> transToSearchActivity());
        EventBus.getDefault().register(this);
    }

    private void transToSearchActivity() {
        Intent intent = new Intent(getContext(), SearchActivity.class);
        // Type 1 is sent to SearchActivity; its meaning belongs to that screen.
        intent.putExtra("type", 1);
        startActivityForResult(intent, 0);
    }

    /**
     * 跳转到任务发布界面
     */
    public void transToTaskReleaseActivity(TaskBookBean taskBookBean) {
        // Only posts the book. This screen closes later through onMessageEvent or
        // onActivityResult, not here.
        EventBusManger.addTaskBook(taskBookBean);
    }

    /**
     * 跳转到上传书籍界面
     */
    public void transToUploadActivity(int position) {
        Intent intent = new Intent(getContext(), BookUploadActivity.class);
        // The position argument is passed on as the "type" extra.
        intent.putExtra("type", position);
        startActivityForResult(intent, 0);
    }

    @Subscribe
    public void onMessageEvent(EventMessage message) {
        switch (message.code) {
            // Code 106 is the same code ReleaseReadWriteTaskActivity reads as an added book, so a
            // book chosen anywhere also closes this picker.
            case 106:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both child screens use request code 0, so only the result code tells the cases apart.
        switch (requestCode) {
            case 0:
                switch (resultCode) {
                    case 101: // 选择书籍
                        finish();
                        break;
                    case 102: // 上传完成刷新
                        getViewRef().refreshCurFrgContent();
                        break;
                }
                break;
        }
    }

    @Override
    public void inDestroy() {
        EventBus.getDefault().unRegister(this);
    }

    @Override
    public <T> void onSuccess(T response) {

    }

    @Override
    public FragmentActivity getContext() {
        return this;
    }

    @Override
    public FragmentActivity bindActivity() {
        return this;
    }
}
