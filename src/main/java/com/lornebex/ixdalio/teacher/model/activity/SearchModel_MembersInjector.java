/*
 * Supplies SearchModel with its DataManager: each injectMembers call takes one instance from the
 * Provider and assigns it to the model's manager field.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchModel_MembersInjector implements MembersInjector<SearchModel> {
  private final Provider<DataManager> managerProvider;

  public SearchModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<SearchModel> create(Provider<DataManager> managerProvider) {
    return new SearchModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(SearchModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * Writes the protected field directly, allowed because this class shares the model's package.
   */
  public static void injectManager(SearchModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
