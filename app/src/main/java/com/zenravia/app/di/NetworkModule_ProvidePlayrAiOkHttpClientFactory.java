/*
 * Supplies the OkHttpClient bound under the PlayrAi client method. get() pulls a Context from the
 * stored provider and passes it to NetworkModule.INSTANCE.providePlayrAiOkHttpClient. This factory
 * is separate from the one that calls provideOkHttpClient.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidePlayrAiOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<Context> contextProvider;

  public NetworkModule_ProvidePlayrAiOkHttpClientFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public OkHttpClient get() {
    return providePlayrAiOkHttpClient(contextProvider.get());
  }

  public static NetworkModule_ProvidePlayrAiOkHttpClientFactory create(
      Provider<Context> contextProvider) {
    return new NetworkModule_ProvidePlayrAiOkHttpClientFactory(contextProvider);
  }

  /**
   * A null client from the module is rejected with NullPointerException before it reaches any
   * service that depends on it.
   */
  public static OkHttpClient providePlayrAiOkHttpClient(Context context) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePlayrAiOkHttpClient(context));
  }
}
