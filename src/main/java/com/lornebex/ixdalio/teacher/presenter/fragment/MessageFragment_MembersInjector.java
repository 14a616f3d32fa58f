/*
 * Fills MessageFragment's dataManager field from a Provider. create wraps the provider, and
 * injectMembers takes one DataManager from it on each call and assigns it through
 * injectDataManager.
 */
package com.lornebex.ixdalio.teacher.presenter.fragment;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageFragment_MembersInjector implements MembersInjector<MessageFragment> {
  private final Provider<DataManager> dataManagerProvider;

  public MessageFragment_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<MessageFragment> create(Provider<DataManager> dataManagerProvider) {
    return new MessageFragment_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(MessageFragment instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Writes the protected field directly, which works because this class is in the same package.
   */
  public static void injectDataManager(MessageFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
