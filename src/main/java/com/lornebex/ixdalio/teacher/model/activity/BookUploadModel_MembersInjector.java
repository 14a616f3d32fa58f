/*
 * Implements Dagger's MembersInjector for BookUploadModel by assigning its protected manager field
 * from within the same package. injectMembers pulls a value from the stored Provider on every
 * call, and the static injectManager lets callers set a DataManager they already hold.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookUploadModel_MembersInjector
    implements MembersInjector<BookUploadModel> {
  private final Provider<DataManager> managerProvider;

  public BookUploadModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<BookUploadModel> create(
      Provider<DataManager> managerProvider) {
    return new BookUploadModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(BookUploadModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(BookUploadModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
