/*
 * Builds PlayerViewModel instances for Dagger from two Providers, one for IPTVRepository and one
 * for TmdbRepository; get() takes a value from each and hands both to newInstance, which calls the
 * constructor.
 */
package com.zenravia.app.presentation.player;

import dagger.internal.Factory;

import com.zenravia.app.data.repository.IPTVRepository;
import com.zenravia.app.data.repository.TmdbRepository;

import javax.inject.Provider;

public final class PlayerViewModel_Factory implements Factory<PlayerViewModel> {
  private final Provider<IPTVRepository> iptvRepositoryProvider;

  private final Provider<TmdbRepository> tmdbRepositoryProvider;

  public PlayerViewModel_Factory(Provider<IPTVRepository> iptvRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider) {
    this.iptvRepositoryProvider = iptvRepositoryProvider;
    this.tmdbRepositoryProvider = tmdbRepositoryProvider;
  }

  @Override
  public PlayerViewModel get() {
    // Argument order matters: the IPTV repository goes first and the TMDB repository second,
    // matching newInstance and the constructor; both providers are queried afresh on every call.
    return newInstance(iptvRepositoryProvider.get(), tmdbRepositoryProvider.get());
  }

  public static PlayerViewModel_Factory create(Provider<IPTVRepository> iptvRepositoryProvider,
      Provider<TmdbRepository> tmdbRepositoryProvider) {
    return new PlayerViewModel_Factory(iptvRepositoryProvider, tmdbRepositoryProvider);
  }

  /**
   * Lets callers that already hold both repositories build the view model without providers.
   */
  public static PlayerViewModel newInstance(IPTVRepository iptvRepository,
      TmdbRepository tmdbRepository) {
    return new PlayerViewModel(iptvRepository, tmdbRepository);
  }
}
