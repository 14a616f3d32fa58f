/*
 * Injects the DataManager into a BookInfoActivity. create wraps a provider, and injectMembers asks
 * it for a value on each call. The static injectManager does the plain field write, usable without
 * a provider.
 */
package com.lornebex.ixdalio.teacher.presenter.activity.web;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the manager field of BookInfoActivity from a provider, fetching one DataManager each time
 * injectMembers runs.
 */
public final class BookInfoActivity_MembersInjector implements MembersInjector<BookInfoActivity> {
  private final Provider<DataManager> managerProvider;

  public BookInfoActivity_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<BookInfoActivity> create(Provider<DataManager> managerProvider) {
    return new BookInfoActivity_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(BookInfoActivity instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(BookInfoActivity instance, DataManager manager) {
    // Writes the protected field directly, so this class must stay in the activity's package.
    instance.manager = manager;
  }
}
