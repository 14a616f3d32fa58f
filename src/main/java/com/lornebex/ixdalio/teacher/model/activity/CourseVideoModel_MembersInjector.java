/*
 * Injects the DataManager into a CourseVideoModel from a provider, reading the provider once per
 * injectMembers call.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CourseVideoModel_MembersInjector implements MembersInjector<CourseVideoModel> {
  private final Provider<DataManager> managerProvider;

  public CourseVideoModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<CourseVideoModel> create(Provider<DataManager> managerProvider) {
    return new CourseVideoModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CourseVideoModel instance) {
    // Delegates to the static setter, so the same assignment can also be done without an injector
    // instance.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(CourseVideoModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
