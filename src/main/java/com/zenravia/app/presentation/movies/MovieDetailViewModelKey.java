package com.zenravia.app.presentation.movies;

import app.media.pb1;
import app.media.y50;

public final class MovieDetailViewModelKey implements y50<String> {
  @Override
  public String get() {
    return provideKey();
  }

  /**
   * get() and this static method return the same key, both passed through pb1.d.
   */
  public static String provideKey() {
    return pb1.d(MovieDetailViewModel_HiltModules.KeyModule.provide());
  }
}
