/*
 * Supplies the manager field of OpenNetBookTask. create wraps a Provider, and injectMembers pulls
 * one DataManager from it on each call and writes it through injectManager, which can also be
 * called directly with a ready instance.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenNetBookTask_MembersInjector implements MembersInjector<OpenNetBookTask> {
  private final Provider<DataManager> managerProvider;

  public OpenNetBookTask_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<OpenNetBookTask> create(Provider<DataManager> managerProvider) {
    return new OpenNetBookTask_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(OpenNetBookTask instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(OpenNetBookTask instance, DataManager manager) {
    // The field is protected, so this direct write works only from within the same package.
    instance.manager = manager;
  }
}
