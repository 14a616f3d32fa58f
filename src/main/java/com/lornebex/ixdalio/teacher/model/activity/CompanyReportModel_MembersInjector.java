/*
 * Injects the DataManager into a CompanyReportModel, asking the provider for a value each time
 * injectMembers runs.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CompanyReportModel_MembersInjector implements MembersInjector<CompanyReportModel> {
  private final Provider<DataManager> managerProvider;

  public CompanyReportModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<CompanyReportModel> create(Provider<DataManager> managerProvider) {
    return new CompanyReportModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CompanyReportModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Plain field assignment; a null manager is stored as is and would only fail when
   * getReadWordsData uses it.
   */
  public static void injectManager(CompanyReportModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
