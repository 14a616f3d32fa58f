/*
 * Supplies PersonInfoModel with its DataManager: each injectMembers call takes one instance from
 * the Provider and assigns it to the model's manager field.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonInfoModel_MembersInjector implements MembersInjector<PersonInfoModel> {
  private final Provider<DataManager> managerProvider;

  public PersonInfoModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<PersonInfoModel> create(Provider<DataManager> managerProvider) {
    return new PersonInfoModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(PersonInfoModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Writes the protected field directly, which compiles because this class shares the model's
   * package.
   */
  public static void injectManager(PersonInfoModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
