/*
 * Supplies the manager field of OpenBookUtil. create wraps a Provider, and injectMembers pulls one
 * DataManager from it on each call and writes it through injectManager, which can also be called
 * directly with a ready instance.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OpenBookUtil_MembersInjector implements MembersInjector<OpenBookUtil> {
  private final Provider<DataManager> managerProvider;

  public OpenBookUtil_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<OpenBookUtil> create(Provider<DataManager> managerProvider) {
    return new OpenBookUtil_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(OpenBookUtil instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(OpenBookUtil instance, DataManager manager) {
    // The field is protected, so this direct write works only from within the same package.
    instance.manager = manager;
  }
}
