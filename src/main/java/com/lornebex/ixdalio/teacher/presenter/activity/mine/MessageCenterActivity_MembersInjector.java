/*
 * Dagger members injector that fills MessageCenterActivity's manager field by asking its Provider
 * for a DataManager each time injectMembers runs.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.mine;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageCenterActivity_MembersInjector implements MembersInjector<MessageCenterActivity> {
  private final Provider<DataManager> managerProvider;

  public MessageCenterActivity_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<MessageCenterActivity> create(
      Provider<DataManager> managerProvider) {
    return new MessageCenterActivity_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(MessageCenterActivity instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(MessageCenterActivity instance, DataManager manager) {
    // Assigns the field directly, which works because manager is protected and this class is in
    // the same package.
    instance.manager = manager;
  }
}
