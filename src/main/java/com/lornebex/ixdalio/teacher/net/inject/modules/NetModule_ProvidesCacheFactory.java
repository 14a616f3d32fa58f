/*
 * Supplies the okhttp Cache from NetModule.providesCache for injection and rejects a null result.
 * The factory holds no state, so every create() call returns the one shared INSTANCE.
 */
package com.lornebex.ixdalio.teacher.net.inject.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Cache;

public final class NetModule_ProvidesCacheFactory implements Factory<Cache> {
  private static final NetModule_ProvidesCacheFactory INSTANCE =
      new NetModule_ProvidesCacheFactory();

  @Override
  public Cache get() {
    // Each call reaches NetModule.providesCache() again without caching the result; a null result
    // throws NullPointerException with this message.
    return Preconditions.checkNotNull(
        NetModule.providesCache(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static NetModule_ProvidesCacheFactory create() {
    return INSTANCE;
  }

  public static Cache proxyProvidesCache() {
    return Preconditions.checkNotNull(
        NetModule.providesCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
