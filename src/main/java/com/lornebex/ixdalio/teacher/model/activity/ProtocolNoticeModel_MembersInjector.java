/*
 * Supplies ProtocolNoticeModel with its DataManager: each injectMembers call takes one instance
 * from the Provider and stores it in the model's manager field.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProtocolNoticeModel_MembersInjector implements MembersInjector<ProtocolNoticeModel> {
  private final Provider<DataManager> managerProvider;

  public ProtocolNoticeModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<ProtocolNoticeModel> create(Provider<DataManager> managerProvider) {
    return new ProtocolNoticeModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(ProtocolNoticeModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Assigns the protected field directly, which is possible because this class lives in the
   * model's own package.
   */
  public static void injectManager(ProtocolNoticeModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
