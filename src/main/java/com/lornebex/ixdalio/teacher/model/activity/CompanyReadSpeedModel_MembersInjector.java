/*
 * Supplies the DataManager to a CompanyReadSpeedModel by reading the provider each time
 * injectMembers runs.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyReadSpeedModel_MembersInjector implements MembersInjector<CompanyReadSpeedModel> {
  private final Provider<DataManager> managerProvider;

  public CompanyReadSpeedModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  /**
   * Wraps the provider in a new injector; nothing is read from it until injectMembers.
   */
  public static MembersInjector<CompanyReadSpeedModel> create(Provider<DataManager> managerProvider) {
    return new CompanyReadSpeedModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CompanyReadSpeedModel instance) {
    // Calling this again replaces the field with whatever the provider returns next.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(CompanyReadSpeedModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
