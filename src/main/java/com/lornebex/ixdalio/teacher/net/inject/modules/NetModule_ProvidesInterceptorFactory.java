/*
 * Supplies the okhttp Interceptor from NetModule.providesInterceptor, which the service factories
 * here each consume through a Provider. Holding no state, it returns one shared INSTANCE from
 * create(), while every get() or proxyProvidesInterceptor() invokes
 * NetModule.providesInterceptor() again and throws NullPointerException on a null result.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class NetModule_ProvidesInterceptorFactory implements Factory<Interceptor> {
  private static final NetModule_ProvidesInterceptorFactory INSTANCE =
      new NetModule_ProvidesInterceptorFactory();

  @Override
  public Interceptor get() {
    return Preconditions.checkNotNull(
        NetModule.providesInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvidesInterceptorFactory create() {
    return INSTANCE;
  }

  public static Interceptor proxyProvidesInterceptor() {
    return Preconditions.checkNotNull(
        NetModule.providesInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
