/*
 * Produces the CommonService type from NetModule.providesLoginService, supplying an Interceptor
 * taken from the injected provider. Each get() requests the interceptor anew, so sharing depends
 * on how that provider is scoped. proxyProvidesLoginService takes an Interceptor argument instead,
 * and both routes throw NullPointerException when NetModule returns null.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

import com.lornebex.ixdalio.teacher.net.api.CommonService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetModule_ProvidesLoginServiceFactory implements Factory<CommonService> {
  private final Provider<Interceptor> interceptorProvider;

  public NetModule_ProvidesLoginServiceFactory(Provider<Interceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public CommonService get() {
    return Preconditions.checkNotNull(
        NetModule.providesLoginService(interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvidesLoginServiceFactory create(
      Provider<Interceptor> interceptorProvider) {
    return new NetModule_ProvidesLoginServiceFactory(interceptorProvider);
  }

  public static CommonService proxyProvidesLoginService(Interceptor interceptor) {
    return Preconditions.checkNotNull(
        NetModule.providesLoginService(interceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
