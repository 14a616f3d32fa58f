/*
 * Implements Dagger's MembersInjector for EvalInfoModel. It pulls a DataManager from the stored
 * provider on each injection and writes it into the model's protected manager field.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EvalInfoModel_MembersInjector implements MembersInjector<EvalInfoModel> {
  private final Provider<DataManager> managerProvider;

  public EvalInfoModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<EvalInfoModel> create(Provider<DataManager> managerProvider) {
    return new EvalInfoModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(EvalInfoModel instance) {
    // Calls get() once per injection, so whether instances share one DataManager depends on the
    // provider's scope.
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(EvalInfoModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
