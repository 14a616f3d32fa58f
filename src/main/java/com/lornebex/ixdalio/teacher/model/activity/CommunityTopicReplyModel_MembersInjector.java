/*
 * Injects the DataManager dependency into a CommunityTopicReplyModel, taking the value from a
 * provider each time injectMembers runs.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityTopicReplyModel_MembersInjector implements MembersInjector<CommunityTopicReplyModel> {
  private final Provider<DataManager> managerProvider;

  public CommunityTopicReplyModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<CommunityTopicReplyModel> create(Provider<DataManager> managerProvider) {
    return new CommunityTopicReplyModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(CommunityTopicReplyModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Writes the protected field directly, which works because this class is in the same package as
   * the model.
   */
  public static void injectManager(CommunityTopicReplyModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
