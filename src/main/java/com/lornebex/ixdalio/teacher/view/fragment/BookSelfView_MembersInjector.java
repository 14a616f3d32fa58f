/*
 * Sets the DataManager field of a BookSelfView, either per instance through injectMembers using a
 * stored provider, or directly through the static injectManager.
 */
package com.lornebex.ixdalio.teacher.view.fragment;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BookSelfView_MembersInjector implements MembersInjector<BookSelfView> {
    private final Provider<DataManager> managerProvider;

    public BookSelfView_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<BookSelfView> create(Provider<DataManager> managerProvider) {
        return new BookSelfView_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(BookSelfView instance) {
        // Calls the provider once for each instance being injected.
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(BookSelfView instance, DataManager manager) {
        instance.manager = manager;
    }
}
