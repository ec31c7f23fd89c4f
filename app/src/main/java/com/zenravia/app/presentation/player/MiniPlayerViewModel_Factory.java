/*
 * Builds MiniPlayerViewModel instances for Dagger: the factory keeps a Provider of
 * ExoPlayerManager and, on each get(), passes the provided manager to the view model's
 * constructor.
 */
package com.zenravia.app.presentation.player;

import dagger.internal.Factory;

import com.zenravia.app.player.ExoPlayerManager;

import javax.inject.Provider;

public final class MiniPlayerViewModel_Factory implements Factory<MiniPlayerViewModel> {
  private final Provider<ExoPlayerManager> exoPlayerManagerProvider;

  public MiniPlayerViewModel_Factory(Provider<ExoPlayerManager> exoPlayerManagerProvider) {
    this.exoPlayerManagerProvider = exoPlayerManagerProvider;
  }

  @Override
  public MiniPlayerViewModel get() {
    // The provider is queried on every call, so each new view model gets whatever manager the
    // provider yields at that moment.
    return newInstance(exoPlayerManagerProvider.get());
  }

  public static MiniPlayerViewModel_Factory create(
      Provider<ExoPlayerManager> exoPlayerManagerProvider) {
    return new MiniPlayerViewModel_Factory(exoPlayerManagerProvider);
  }

  /**
   * Lets callers that already hold a manager build the view model without a provider.
   */
  public static MiniPlayerViewModel newInstance(ExoPlayerManager exoPlayerManager) {
    return new MiniPlayerViewModel(exoPlayerManager);
  }
}
