/*
 * Fills AudioProgressModel's DataManager field from a Provider. injectMembers asks the provider
 * for a value on each call and hands it to injectManager, which writes the protected field
 * directly because both classes share a package. The static create and injectManager let callers
 * build an injector or set the field without one.
 */
package com.lornebex.ixdalio.teacher.presenter.service.audiotask;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioProgressModel_MembersInjector implements MembersInjector<AudioProgressModel> {
    private final Provider<DataManager> managerProvider;

    public AudioProgressModel_MembersInjector(
            Provider<DataManager> managerProvider
    ) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<AudioProgressModel> create(
            Provider<DataManager> managerProvider
    ) {
        return new AudioProgressModel_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(AudioProgressModel instance) {
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(AudioProgressModel instance, DataManager manager) {
        instance.manager = manager;
    }
}
