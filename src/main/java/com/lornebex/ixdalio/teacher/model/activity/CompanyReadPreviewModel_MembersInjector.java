/*
 * Injects the DataManager into a CompanyReadPreviewModel, pulling a value from the provider on
 * every injectMembers call.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyReadPreviewModel_MembersInjector implements MembersInjector<CompanyReadPreviewModel> {
  private final Provider<DataManager> managerProvider;

  public CompanyReadPreviewModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  /**
   * Static factory equivalent to the constructor; both just keep the provider for later injection.
   */
  public static MembersInjector<CompanyReadPreviewModel> create(Provider<DataManager> managerProvider) {
    return new CompanyReadPreviewModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CompanyReadPreviewModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Usable on its own to set the field without a provider.
   */
  public static void injectManager(CompanyReadPreviewModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
