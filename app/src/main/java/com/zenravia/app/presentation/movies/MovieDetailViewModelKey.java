package com.zenravia.app.presentation.movies;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class MovieDetailViewModelKey implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  /**
   * get() and this static method return the same key, both passed through Preconditions.checkNotNullFromProvides.
   */
  public static String provideKey() {
    return Preconditions.checkNotNullFromProvides(MovieDetailViewModel_HiltModules.KeyModule.provide());
  }
}
