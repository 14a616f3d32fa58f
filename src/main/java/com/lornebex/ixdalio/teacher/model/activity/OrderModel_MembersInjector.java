/*
 * Sets OrderModel's manager field from a Dagger Provider. injectMembers takes one DataManager per
 * call and assigns it through the static injectManager, which writes the field directly because
 * manager is not private.
 */
package com.lornebex.ixdalio.teacher.model.activity;

import com.lornebex.ixdalio.teacher.net.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderModel_MembersInjector implements MembersInjector<OrderModel> {
    private final Provider<DataManager> managerProvider;

    public OrderModel_MembersInjector(Provider<DataManager> managerProvider) {
        this.managerProvider = managerProvider;
    }

    public static MembersInjector<OrderModel> create(Provider<DataManager> managerProvider) {
        return new OrderModel_MembersInjector(managerProvider);
    }

    @Override
    public void injectMembers(OrderModel instance) {
        injectManager(instance, managerProvider.get());
    }

    public static void injectManager(OrderModel instance, DataManager manager) {
        instance.manager = manager;
    }
}
