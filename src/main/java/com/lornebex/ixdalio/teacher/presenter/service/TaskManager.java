/*
 * Keeps one lazily created TaskManager that holds an injected DataManager and a list of the reader
 * sync tasks it has started. Each addSyncFBReaderTask call first cancels and removes the tasks
 * whose isRunning is false, then starts a new one. As a result, the list holds only tasks still
 * flagged as running, plus the newest task.
 */
package com.lornebex.ixdalio.teacher.presenter.service;

import android.os.AsyncTask;

import com.lornebex.ixdalio.teacher.net.DataManager;
import com.lornebex.ixdalio.teacher.net.inject.component.DaggerModelComponent;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Description: 异步任务管理类
 */

public class TaskManager {
    @Inject
    protected DataManager dataManager;
    /**
     * Every element is added as a SyncFBReaderTask, which keeps the cast in addSyncFBReaderTask
     * valid.
     */
    private List<AsyncTask> taskFBCollection;
    /**
     * volatile lets the double-checked creation in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile TaskManager ourInstance;

    private TaskManager() {
        // Injection fills dataManager before any task is built with it.
        DaggerModelComponent.create().inject(this);
        taskFBCollection = new ArrayList<>();
    }

    public static TaskManager getInstance() {
        if (ourInstance == null) {
            synchronized (TaskManager.class) {
                if (ourInstance == null) {
                    ourInstance = new TaskManager();
                }
            }
        }

        return ourInstance;
    }

    /**
     * 创建服务器同步阅读器数据异步任务
     */
    public void addSyncFBReaderTask() {
        if (taskFBCollection == null) {
            taskFBCollection = new ArrayList<>();
        }
        // After a removal, i-- makes the loop check the element that shifted into slot i. For
        // example, with [idle, running], index 0 is removed and the running task is then checked
        // at index 0 and kept. cancel(false) does not interrupt a task that is already running.
        for (int i = 0; i < taskFBCollection.size(); i++) {
            SyncFBReaderTask asyncTask = (SyncFBReaderTask) taskFBCollection.get(i);
            if (asyncTask.isRunning == false) {
                asyncTask.cancel(false);
                taskFBCollection.remove(i);
                i--;
            }
        }
        SyncFBReaderTask myAsyncTask = new SyncFBReaderTask(dataManager);
        taskFBCollection.add(myAsyncTask);
        myAsyncTask.execute();
    }

}
