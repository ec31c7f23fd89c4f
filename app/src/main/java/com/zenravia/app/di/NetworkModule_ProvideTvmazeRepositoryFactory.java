/*
 * Supplies TvmazeRepository by taking a TvmazeApiService from its provider, passing it to
 * NetworkModule and rejecting a null result.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.data.remote.api.TvmazeApiService;
import com.zenravia.app.data.repository.TvmazeRepository;

import javax.inject.Provider;

/**
 * Unlike the Tmdb repository, this needs no API key. Only the Tvmaze service is passed, fetched
 * from its provider on every get().
 */
public final class NetworkModule_ProvideTvmazeRepositoryFactory implements Factory<TvmazeRepository> {
  private final Provider<TvmazeApiService> tvmazeApiServiceProvider;

  public NetworkModule_ProvideTvmazeRepositoryFactory(
      Provider<TvmazeApiService> tvmazeApiServiceProvider) {
    this.tvmazeApiServiceProvider = tvmazeApiServiceProvider;
  }

  @Override
  public TvmazeRepository get() {
    // Nothing is cached in this factory, so any sharing of one repository across get() calls has
    // to come from NetworkModule or from how this factory is scoped.
    return provideTvmazeRepository(tvmazeApiServiceProvider.get());
  }

  public static NetworkModule_ProvideTvmazeRepositoryFactory create(
      Provider<TvmazeApiService> tvmazeApiServiceProvider) {
    return new NetworkModule_ProvideTvmazeRepositoryFactory(tvmazeApiServiceProvider);
  }

  public static TvmazeRepository provideTvmazeRepository(TvmazeApiService service) {
    // A null from the module makes checkNotNullFromProvides throw instead of returning.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideTvmazeRepository(service));
  }
}
