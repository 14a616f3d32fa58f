/*
 * Sets an UploadImgSModel's manager field from a DataManager provider, and gets a new value from
 * the provider on each injectMembers call.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UploadImgSModel_MembersInjector implements MembersInjector<UploadImgSModel> {
  private final Provider<DataManager> managerProvider;

  public UploadImgSModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<UploadImgSModel> create(Provider<DataManager> managerProvider) {
    return new UploadImgSModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(UploadImgSModel instance) {
    injectManager(instance, managerProvider.get());
  }

  /**
   * This is a plain field write, which works because manager is protected and both classes share a
   * package.
   */
  public static void injectManager(UploadImgSModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
