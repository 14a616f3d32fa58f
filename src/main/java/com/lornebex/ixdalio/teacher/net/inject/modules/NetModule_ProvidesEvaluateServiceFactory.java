/*
 * Produces the EvaluateService through NetModule.providesEvaluateService, handing it an
 * Interceptor. Unlike the stateless factories, each create() call allocates a new factory around
 * the given provider, and get() pulls a fresh value from that provider per call. The static proxy
 * method accepts an Interceptor directly, and either route throws NullPointerException on a null
 * result.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

import com.lornebex.ixdalio.teacher.net.api.EvaluateService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class NetModule_ProvidesEvaluateServiceFactory implements Factory<EvaluateService> {
  /**
   * Held rather than resolved at construction, so the Interceptor is fetched only when get() runs.
   */
  private final Provider<Interceptor> interceptorProvider;

  public NetModule_ProvidesEvaluateServiceFactory(Provider<Interceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public EvaluateService get() {
    return Preconditions.checkNotNull(
        NetModule.providesEvaluateService(interceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvidesEvaluateServiceFactory create(
      Provider<Interceptor> interceptorProvider) {
    return new NetModule_ProvidesEvaluateServiceFactory(interceptorProvider);
  }

  public static EvaluateService proxyProvidesEvaluateService(Interceptor interceptor) {
    return Preconditions.checkNotNull(
        NetModule.providesEvaluateService(interceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
