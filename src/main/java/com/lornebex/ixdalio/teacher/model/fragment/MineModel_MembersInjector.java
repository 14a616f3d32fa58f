/*
 * Sets MineModel's manager field from a Provider; injectMembers takes one DataManager from get()
 * per call and hands it to injectManager, which does the plain field assignment and can also be
 * called directly.
 */
package com.lornebex.ixdalio.teacher.model.fragment;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MineModel_MembersInjector implements MembersInjector<MineModel> {
  private final Provider<DataManager> managerProvider;

  public MineModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<MineModel> create(Provider<DataManager> managerProvider) {
    return new MineModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(MineModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(MineModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
