/*
 * Supplies PlaceModel with its DataManager: each injectMembers call takes one instance from the
 * Provider and stores it in the model's dataManager field.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlaceModel_MembersInjector implements MembersInjector<PlaceModel> {
  private final Provider<DataManager> dataManagerProvider;

  public PlaceModel_MembersInjector(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<PlaceModel> create(Provider<DataManager> dataManagerProvider) {
    return new PlaceModel_MembersInjector(dataManagerProvider);
  }

  @Override
  public void injectMembers(PlaceModel instance) {
    injectDataManager(instance, dataManagerProvider.get());
  }

  /**
   * Assigns the protected field directly, which is possible because this class lives in the
   * model's own package.
   */
  public static void injectDataManager(PlaceModel instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
