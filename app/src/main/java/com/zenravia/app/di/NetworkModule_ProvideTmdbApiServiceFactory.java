/*
 * Supplies TmdbApiService by handing an OkHttpClient and a Gson from injected providers to
 * NetworkModule, then null-checking the result. NetworkModule_ProvideTmdbRepositoryFactory takes a
 * service of this type through its Provider<TmdbApiService>.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.zenravia.app.data.remote.api.TmdbApiService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * This takes the general okHttpClientProvider, not the PlayrAi one. Each get() fetches the client
 * first, then Gson, and asks NetworkModule for the service again.
 */
public final class NetworkModule_ProvideTmdbApiServiceFactory implements Factory<TmdbApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideTmdbApiServiceFactory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TmdbApiService get() {
    return provideTmdbApiService(okHttpClientProvider.get(), gsonProvider.get());
  }

  /**
   * create() only stores the two providers, and no client, Gson or service is built until get()
   * runs.
   */
  public static NetworkModule_ProvideTmdbApiServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideTmdbApiServiceFactory(okHttpClientProvider, gsonProvider);
  }

  public static TmdbApiService provideTmdbApiService(OkHttpClient okHttpClient, Gson gson) {
    // checkNotNullFromProvides throws if the module returns null, so this path never hands out a
    // null service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTmdbApiService(okHttpClient, gson));
  }
}
