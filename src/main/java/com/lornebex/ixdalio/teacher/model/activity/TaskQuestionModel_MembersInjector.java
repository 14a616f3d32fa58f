/*
 * Writes a DataManager taken from its Provider into the manager field of a TaskQuestionModel, and
 * gets a fresh value from the provider on each injectMembers call.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskQuestionModel_MembersInjector implements MembersInjector<TaskQuestionModel> {
  private final Provider<DataManager> managerProvider;

  public TaskQuestionModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<TaskQuestionModel> create(
      Provider<DataManager> managerProvider) {
    return new TaskQuestionModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(TaskQuestionModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * This is a plain field write, which works because manager is protected and this class is in the
   * same package.
   */
  public static void injectManager(TaskQuestionModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
