/*
 * Supplies PlayrAiApiService from an OkHttpClient and a Gson. get() reads both from the stored
 * providers and hands them to NetworkModule.INSTANCE.providePlayrAiApiService, with the client
 * first. The result is null-checked before it is returned.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.google.gson.Gson;
import com.zenravia.app.data.remote.api.PlayrAiApiService;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvidePlayrAiApiServiceFactory implements Factory<PlayrAiApiService> {
  /**
   * This field provides an OkHttpClient, passed as the module method's playrAiOkHttpClient
   * argument. Which client arrives here is decided by whoever calls create.
   */
  private final Provider<OkHttpClient> playrAiOkHttpClientProvider;

  private final Provider<Gson> gsonProvider;

  public NetworkModule_ProvidePlayrAiApiServiceFactory(
      Provider<OkHttpClient> playrAiOkHttpClientProvider, Provider<Gson> gsonProvider) {
    this.playrAiOkHttpClientProvider = playrAiOkHttpClientProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PlayrAiApiService get() {
    return providePlayrAiApiService(playrAiOkHttpClientProvider.get(), gsonProvider.get());
  }

  public static NetworkModule_ProvidePlayrAiApiServiceFactory create(
      Provider<OkHttpClient> playrAiOkHttpClientProvider, Provider<Gson> gsonProvider) {
    return new NetworkModule_ProvidePlayrAiApiServiceFactory(playrAiOkHttpClientProvider, gsonProvider);
  }

  public static PlayrAiApiService providePlayrAiApiService(OkHttpClient playrAiOkHttpClient,
      Gson gson) {
    // If the module returns null, NullPointerException is thrown here rather than an unusable
    // service being injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.providePlayrAiApiService(playrAiOkHttpClient, gson));
  }
}
