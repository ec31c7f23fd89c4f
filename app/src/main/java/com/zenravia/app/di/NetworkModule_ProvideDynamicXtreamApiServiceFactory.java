/*
 * Supplies DynamicXtreamApiService through NetworkModule's provideDynamicXtreamApiService rather
 * than by calling the service constructor, so any setup done in that module method applies. get()
 * reads one OkHttpClient and one Gson from the stored providers on each call and passes them in
 * that order.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.zenravia.app.data.remote.api.DynamicXtreamApiService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideDynamicXtreamApiServiceFactory implements Factory<DynamicXtreamApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvideDynamicXtreamApiServiceFactory(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DynamicXtreamApiService get() {
    // No instance is cached here; how often a service is built depends on how often get() is
    // called.
    return provideDynamicXtreamApiService(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvideDynamicXtreamApiServiceFactory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvideDynamicXtreamApiServiceFactory(okHttpClientProvider, gsonProvider);
  }

  public static DynamicXtreamApiService provideDynamicXtreamApiService(
      OkHttpClient okHttpClient, Gson gson) {
    // A null from the module method becomes a NullPointerException here instead of an injected
    // null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDynamicXtreamApiService(okHttpClient, gson));
  }
}
