/*
 * Injects the DataManager field of AddBookToShelfTask. injectMembers takes a fresh value from the
 * provider and hands it to injectManager, which assigns the protected field directly. That works
 * because both classes share a package.
 */
package com.lornebex.ixdalio.teacher.util.openbook;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddBookToShelfTask_MembersInjector implements MembersInjector<AddBookToShelfTask> {
  private final Provider<DataManager> managerProvider;

  public AddBookToShelfTask_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<AddBookToShelfTask> create(Provider<DataManager> managerProvider) {
    return new AddBookToShelfTask_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(AddBookToShelfTask instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(AddBookToShelfTask instance, DataManager manager) {
    instance.manager = manager;
  }
}
