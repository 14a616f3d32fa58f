/*
 * Sets LoginModel's manager field from a Dagger Provider. injectMembers takes one DataManager from
 * the provider on each call and hands it to injectManager, which assigns the field directly; that
 * only works because manager is not private.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginModel_MembersInjector implements MembersInjector<LoginModel> {
    private final Provider<DataManager> managerProvider;

    public LoginModel_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<LoginModel> create(Provider<DataManager> managerProvider) {
        return new LoginModel_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(LoginModel instance) {
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(LoginModel instance, DataManager manager) {
        instance.manager = manager;
    }
}
