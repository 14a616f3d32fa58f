/*
 * Sets the DataManager field of a CommunityModel from a provider, fetching a value on each
 * injectMembers call.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityModel_MembersInjector implements MembersInjector<CommunityModel> {
  private final Provider<DataManager> managerProvider;

  public CommunityModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<CommunityModel> create(Provider<DataManager> managerProvider) {
    return new CommunityModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CommunityModel instance) {
    // get is called once per injection, so whether instances share one DataManager depends on the
    // provider's scope.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(CommunityModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
