/*
 * Fills TaskManager's dataManager field from a Provider. Each injectMembers call asks the provider
 * for a DataManager and passes it to injectDataManager, which writes the protected field directly
 * and therefore has to live in TaskManager's package.
 */
package com.lornebex.ixdalio.teacher.presenter.service;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskManager_MembersInjector implements MembersInjector<TaskManager> {
  private final Provider<DataManager> dataManagerProvider;

  public TaskManager_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<TaskManager> create(Provider<DataManager> dataManagerProvider) {
    return new TaskManager_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(TaskManager instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectDataManager(TaskManager instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
