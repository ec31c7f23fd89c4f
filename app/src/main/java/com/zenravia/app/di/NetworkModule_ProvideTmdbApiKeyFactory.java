/*
 * Supplies a String binding for the TMDB key. create() always returns one shared factory. Each
 * get() asks NetworkModule.INSTANCE.provideTmdbApiKey for the value and null-checks it.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideTmdbApiKeyFactory implements Factory<String> {
  @Override
  public String get() {
    return provideTmdbApiKey();
  }

  public static NetworkModule_ProvideTmdbApiKeyFactory create() {
    return InstanceHolder.instance();
  }

  public static String provideTmdbApiKey() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTmdbApiKey());
  }

  /**
   * Lazy holder: INSTANCE is created once, on the first call to instance(), and class
   * initialization keeps that creation thread-safe.
   */
  public static final class InstanceHolder {
    private static final NetworkModule_ProvideTmdbApiKeyFactory INSTANCE = new NetworkModule_ProvideTmdbApiKeyFactory();

    public static NetworkModule_ProvideTmdbApiKeyFactory instance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
