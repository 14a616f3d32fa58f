/*
 * Sets BookSelfModel's manager field from a Provider; injectMembers takes one DataManager from
 * get() per call and hands it to injectManager, which does the plain field assignment and can also
 * be called directly.
 */
package com.lornebex.ixdalio.teacher.model.fragment;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookSelfModel_MembersInjector implements MembersInjector<BookSelfModel> {
  private final Provider<DataManager> managerProvider;

  public BookSelfModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<BookSelfModel> create(Provider<DataManager> managerProvider) {
    return new BookSelfModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(BookSelfModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(BookSelfModel instance, DataManager manager) {
    // Writes straight to the protected field, which compiles because this class sits in
    // BookSelfModel's package.
    instance.manager = manager;
  }
}
