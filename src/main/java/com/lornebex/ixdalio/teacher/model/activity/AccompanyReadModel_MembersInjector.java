/*
 * Implements Dagger's MembersInjector for AccompanyReadModel by assigning its DataManager field.
 * injectMembers asks the stored Provider for a value on every call and passes it to injectManager.
 * Callers that already hold a DataManager can call the static injectManager directly.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AccompanyReadModel_MembersInjector
    implements MembersInjector<AccompanyReadModel> {
  private final Provider<DataManager> managerProvider;

  public AccompanyReadModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<AccompanyReadModel> create(
      Provider<DataManager> managerProvider) {
    return new AccompanyReadModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(AccompanyReadModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(AccompanyReadModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
