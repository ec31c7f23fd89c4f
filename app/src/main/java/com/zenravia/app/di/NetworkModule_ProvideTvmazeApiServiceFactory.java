/*
 * Supplies TvmazeApiService from a shared OkHttpClient and Gson. get() obtains one of each from
 * the stored providers and forwards them to NetworkModule.INSTANCE.provideTvmazeApiService. The
 * static method accepts the two values directly.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.zenravia.app.data.remote.api.TvmazeApiService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideTvmazeApiServiceFactory implements Factory<TvmazeApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideTvmazeApiServiceFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TvmazeApiService get() {
    // The client is fetched before the Gson, matching the parameter order of the module method;
    // nothing is kept between calls.
    return provideTvmazeApiService(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideTvmazeApiServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideTvmazeApiServiceFactory(okHttpClientProvider, gsonProvider);
  }

  public static TvmazeApiService provideTvmazeApiService(OkHttpClient okHttpClient, Gson gson) {
    // A null result from the module becomes a NullPointerException here, so consumers always get a
    // usable service object.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTvmazeApiService(okHttpClient, gson));
  }
}
