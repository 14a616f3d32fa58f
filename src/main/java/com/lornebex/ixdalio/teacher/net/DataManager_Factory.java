/*
 * Supplies DataManager instances to Dagger by taking one BusinessService, one CommonService and
 * one EvaluateService from their providers and passing them to the DataManager constructor. The
 * static create method only wraps the three providers; nothing is fetched from them until get is
 * called.
 */
package com.lornebex.ixdalio.teacher.net;

import com.lornebex.ixdalio.teacher.net.api.BusinessService;
import com.lornebex.ixdalio.teacher.net.api.CommonService;
import com.lornebex.ixdalio.teacher.net.api.EvaluateService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DataManager_Factory implements Factory<DataManager> {
  private final Provider<BusinessService> businessServiceProvider;

  private final Provider<CommonService> commonServiceProvider;

  private final Provider<EvaluateService> evaluateServiceProvider;

  public DataManager_Factory(
      Provider<BusinessService> businessServiceProvider,
      Provider<CommonService> commonServiceProvider,
      Provider<EvaluateService> evaluateServiceProvider) {
    this.businessServiceProvider = businessServiceProvider;
    this.commonServiceProvider = commonServiceProvider;
    this.evaluateServiceProvider = evaluateServiceProvider;
  }

  @Override
  public DataManager get() {
    // Each call asks all three providers again and builds a new DataManager, so whether instances
    // are shared depends on the providers, not on this factory.
    return new DataManager(businessServiceProvider.get(), commonServiceProvider.get(), evaluateServiceProvider.get());
  }

  public static DataManager_Factory create(
      Provider<BusinessService> businessServiceProvider,
      Provider<CommonService> commonServiceProvider,
      Provider<EvaluateService> evaluateServiceProvider) {
    return new DataManager_Factory(businessServiceProvider, commonServiceProvider, evaluateServiceProvider);
  }
}
