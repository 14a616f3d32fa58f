/*
 * Fills TaskDetailModel's manager field from a Provider of DataManager. create wraps the provider,
 * and each injectMembers call fetches an instance and hands it to the static injectManager, which
 * assigns the protected field directly.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskDetailModel_MembersInjector implements MembersInjector<TaskDetailModel> {
  private final Provider<DataManager> managerProvider;

  public TaskDetailModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<TaskDetailModel> create(Provider<DataManager> managerProvider) {
    return new TaskDetailModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(TaskDetailModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(TaskDetailModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
