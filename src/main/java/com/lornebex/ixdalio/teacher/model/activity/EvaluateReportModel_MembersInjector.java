/*
 * Lets Dagger inject EvaluateReportModel. The provider given to create or to the constructor is
 * kept, and each injectMembers call takes one DataManager from it and assigns it to the model's
 * manager field.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvaluateReportModel_MembersInjector implements MembersInjector<EvaluateReportModel> {
  private final Provider<DataManager> managerProvider;

  public EvaluateReportModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<EvaluateReportModel> create(Provider<DataManager> managerProvider) {
    return new EvaluateReportModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(EvaluateReportModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Static, so a component can set the field directly without an injector instance.
   */
  public static void injectManager(EvaluateReportModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
