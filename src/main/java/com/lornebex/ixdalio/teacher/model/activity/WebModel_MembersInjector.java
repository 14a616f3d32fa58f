/*
 * Sets the manager field of a WebModel from the held DataManager Provider; injectMembers takes one
 * instance from get() on each call and passes it to injectManager, which does the plain field
 * assignment and can also be called directly.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebModel_MembersInjector implements MembersInjector<WebModel> {
  private final Provider<DataManager> managerProvider;

  public WebModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<WebModel> create(Provider<DataManager> managerProvider) {
    return new WebModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(WebModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(WebModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
