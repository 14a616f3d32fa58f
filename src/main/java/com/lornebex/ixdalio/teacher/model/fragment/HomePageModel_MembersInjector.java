/*
 * Sets HomePageModel's manager field from a Provider; injectMembers takes one DataManager from
 * get() per call and hands it to injectManager, which does the plain field assignment and can also
 * be called directly.
 */
package com.lornebex.ixdalio.teacher.model.fragment;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePageModel_MembersInjector
    implements MembersInjector<HomePageModel> {
  private final Provider<DataManager> managerProvider;

  public HomePageModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<HomePageModel> create(Provider<DataManager> managerProvider) {
    return new HomePageModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(HomePageModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(HomePageModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
