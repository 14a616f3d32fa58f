/*
 * Implements Dagger's MembersInjector for BookReportModel by assigning its protected manager field
 * from within the same package. Each injectMembers call takes a value from the stored Provider,
 * and the static injectManager lets callers assign one they already hold.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookReportModel_MembersInjector
    implements MembersInjector<BookReportModel> {
  private final Provider<DataManager> managerProvider;

  public BookReportModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<BookReportModel> create(
      Provider<DataManager> managerProvider) {
    return new BookReportModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(BookReportModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(BookReportModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
