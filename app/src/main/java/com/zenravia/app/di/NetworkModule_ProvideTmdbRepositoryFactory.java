/*
 * Supplies TmdbRepository from two inputs. get() reads a TmdbApiService and a String key from the
 * stored providers on each call and passes them, in that order, to
 * NetworkModule.INSTANCE.provideTmdbRepository. The result is null-checked.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.data.remote.api.TmdbApiService;
import com.zenravia.app.data.repository.TmdbRepository;

import javax.inject.Provider;

public final class NetworkModule_ProvideTmdbRepositoryFactory implements Factory<TmdbRepository> {
  private final Provider<TmdbApiService> tmdbApiServiceProvider;

  /**
   * This String provider is the second argument, named apiKey in the module call. Swapping the
   * order of the two providers in the constructor would not compile, because their types differ.
   */
  private final Provider<String> tmdbApiKeyProvider;

  public NetworkModule_ProvideTmdbRepositoryFactory(
      Provider<TmdbApiService> tmdbApiServiceProvider, Provider<String> tmdbApiKeyProvider) {
    this.tmdbApiServiceProvider = tmdbApiServiceProvider;
    this.tmdbApiKeyProvider = tmdbApiKeyProvider;
  }

  @Override
  public TmdbRepository get() {
    // Both providers are queried on every call, so the repository is built from their current
    // values each time.
    return provideTmdbRepository(tmdbApiServiceProvider.get(), tmdbApiKeyProvider.get());
  }

  public static NetworkModule_ProvideTmdbRepositoryFactory create(
      Provider<TmdbApiService> tmdbApiServiceProvider, Provider<String> tmdbApiKeyProvider) {
    return new NetworkModule_ProvideTmdbRepositoryFactory(tmdbApiServiceProvider, tmdbApiKeyProvider);
  }

  public static TmdbRepository provideTmdbRepository(TmdbApiService service, String apiKey) {
    // checkNotNullFromProvides throws NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTmdbRepository(service, apiKey));
  }
}
