package com.zenravia.app.presentation.tvshows;

import di.NullChecks;
import di.ValueProvider;

public final class TVShowsKeyProvider implements ValueProvider<String> {
  /**
   * Delegates to keySetValue, so this key always equals Hilt's registered one.
   */
  public static String provideKey() {
    return NullChecks.checkNotNull(TVShowsViewModel_HiltModules.TVShowsHiltKeys.keySetValue());
  }
}
