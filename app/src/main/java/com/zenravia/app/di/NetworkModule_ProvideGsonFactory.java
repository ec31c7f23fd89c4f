/*
 * Supplies Gson with no inputs. create() returns one shared factory. Each get() calls
 * NetworkModule.INSTANCE.provideGson and rejects a null result.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;

public final class NetworkModule_ProvideGsonFactory implements Factory<Gson> {
  @Override
  public Gson get() {
    return provideGson();
  }

  public static NetworkModule_ProvideGsonFactory create() {
    return InstanceHolder.instance();
  }

  public static Gson provideGson() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGson());
  }

  /**
   * The JVM runs this holder class's initialization only on the first call to instance(), so
   * INSTANCE is built lazily and exactly once, even across threads.
   */
  public static final class InstanceHolder {
    private static final NetworkModule_ProvideGsonFactory INSTANCE = new NetworkModule_ProvideGsonFactory();

    public static NetworkModule_ProvideGsonFactory instance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
