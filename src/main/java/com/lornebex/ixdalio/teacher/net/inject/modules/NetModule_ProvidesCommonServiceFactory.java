/*
 * Builds the BusinessService from NetModule.providesCommonService, passing it an Interceptor drawn
 * from the injected provider. get() asks interceptorProvider for an Interceptor on every call, so
 * whether successive services share one interceptor depends on that provider's scope.
 * proxyProvidesCommonService skips the provider and takes the interceptor directly, and both paths
 * throw NullPointerException if NetModule returns null.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

import com.lornebex.ixdalio.teacher.net.api.BusinessService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetModule_ProvidesCommonServiceFactory implements Factory<BusinessService> {
  private final Provider<Interceptor> interceptorProvider;

  public NetModule_ProvidesCommonServiceFactory(Provider<Interceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public BusinessService get() {
    return Preconditions.checkNotNull(
        NetModule.providesCommonService(interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvidesCommonServiceFactory create(
      Provider<Interceptor> interceptorProvider) {
    return new NetModule_ProvidesCommonServiceFactory(interceptorProvider);
  }

  public static BusinessService proxyProvidesCommonService(Interceptor interceptor) {
    return Preconditions.checkNotNull(
        NetModule.providesCommonService(interceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
