/*
 * Dagger members injector for TaskModel: it holds a DataManager provider and, in injectMembers,
 * takes one instance from it and assigns it to TaskModel.manager. That field therefore has to be
 * reachable from this package.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskModel_MembersInjector implements MembersInjector<TaskModel> {
  private final Provider<DataManager> managerProvider;

  public TaskModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<TaskModel> create(Provider<DataManager> managerProvider) {
    return new TaskModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(TaskModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(TaskModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
