/*
 * Injects HomeModel by fetching a DataManager from the stored provider whenever injectMembers runs
 * and setting it on the model's protected manager field. create is a static factory equivalent to
 * the constructor.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeModel_MembersInjector implements MembersInjector<HomeModel> {
  private final Provider<DataManager> managerProvider;

  public HomeModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<HomeModel> create(Provider<DataManager> managerProvider) {
    return new HomeModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(HomeModel instance) {
    // Makes one get() call per model instance.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(HomeModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
