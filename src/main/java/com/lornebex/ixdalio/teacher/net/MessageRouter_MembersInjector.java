/*
 * Assigns a MessageRouter's manager field from a DataManager provider. injectMembers takes a value
 * from the provider on every call, and injectManager sets a given DataManager directly.
 */
package com.lornebex.ixdalio.teacher.net;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageRouter_MembersInjector implements MembersInjector<MessageRouter> {
  private final Provider<DataManager> managerProvider;

  public MessageRouter_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  @Override
  public void injectMembers(MessageRouter instance) {
    injectManager(instance, managerProvider.get());
  }

  public static MembersInjector<MessageRouter> create(Provider<DataManager> managerProvider) {
    return new MessageRouter_MembersInjector(managerProvider);
  }

  public static void injectManager(MessageRouter instance, DataManager manager) {
    // Writes the field directly, which works because manager is protected and this class is in the
    // same package.
    instance.manager = manager;
  }
}
