/*
 * Builds DynamicXtreamApiService by calling its constructor directly. create() stores an
 * OkHttpClient provider and a Gson provider. Each get() pulls one value from each provider and
 * passes them to newInstance, in that order.
 */
package com.zenravia.app.data.remote.api;

import dagger.internal.Factory;

import com.google.gson.Gson;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class DynamicXtreamApiService_Factory implements Factory<DynamicXtreamApiService> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public DynamicXtreamApiService_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public DynamicXtreamApiService get() {
    // Nothing is cached in this factory, so each call constructs a new service from whatever the
    // two providers return at that moment.
    return newInstance(okHttpClientProvider.get(), gsonProvider.get());
  }

  public static DynamicXtreamApiService_Factory create(Provider<OkHttpClient> okHttpClientProvider,
      Provider<Gson> gsonProvider) {
    return new DynamicXtreamApiService_Factory(okHttpClientProvider, gsonProvider);
  }

  public static DynamicXtreamApiService newInstance(OkHttpClient okHttpClient, Gson gson) {
    return new DynamicXtreamApiService(okHttpClient, gson);
  }
}
