/*
 * Fills StarCoinModel's manager field from a Provider of DataManager. create wraps the provider,
 * and each injectMembers call asks the provider for an instance and passes it to the static
 * injectManager, which writes the protected field directly.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StarCoinModel_MembersInjector implements MembersInjector<StarCoinModel> {
  private final Provider<DataManager> managerProvider;

  public StarCoinModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<StarCoinModel> create(Provider<DataManager> managerProvider) {
    return new StarCoinModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(StarCoinModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(StarCoinModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
