/*
 * Fills AudioTask's DataManager field from a Provider. injectMembers takes a value from the
 * provider on each call and passes it to injectManager, which writes the protected field directly
 * from the same package.
 */
package com.lornebex.ixdalio.teacher.presenter.service.audiotask;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AudioTask_MembersInjector implements MembersInjector<AudioTask> {
    private final Provider<DataManager> managerProvider;

    public AudioTask_MembersInjector(
            Provider<DataManager> managerProvider
    ) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<AudioTask> create(
            Provider<DataManager> managerProvider
    ) {
        return new AudioTask_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(AudioTask instance) {
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(AudioTask instance, DataManager manager) {
        instance.manager = manager;
    }
}
