/*
 * Implements Dagger's MembersInjector for AudioPlayModel by setting its protected manager field,
 * which is reachable because this class shares its package. injectMembers takes a fresh value from
 * the Provider on each call and delegates to the static injectManager.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioPlayModel_MembersInjector
    implements MembersInjector<AudioPlayModel> {
  private final Provider<DataManager> managerProvider;

  public AudioPlayModel_MembersInjector(Provider<DataManager> managerProvider) {
    this.managerProvider = managerProvider;
  }

  public static MembersInjector<AudioPlayModel> create(
      Provider<DataManager> managerProvider) {
    return new AudioPlayModel_MembersInjector(managerProvider);
  }

  @Override
  public void injectMembers(AudioPlayModel instance) {
    injectManager(instance, managerProvider.get());
  }

  public static void injectManager(AudioPlayModel instance, DataManager manager) {
    instance.manager = manager;
  }
}
