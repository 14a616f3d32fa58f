/*
 * Sets a TestBooksModel's manager field from a DataManager provider, and gets a new value from the
 * provider on each injectMembers call.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TestBooksModel_MembersInjector implements MembersInjector<TestBooksModel> {
  private final Provider<DataManager> managerProvider;

  public TestBooksModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<TestBooksModel> create(Provider<DataManager> managerProvider) {
    return new TestBooksModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(TestBooksModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * This is a plain field write, which works because manager is protected and both classes share a
   * package.
   */
  public static void injectManager(TestBooksModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
