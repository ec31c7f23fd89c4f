package com.zenravia.app.presentation.tvshows;

import di.NullChecks;
import di.ValueProvider;

public final class TVShowDetailKeyProvider implements ValueProvider<String> {
  /**
   * Delegates to keySetValue, so this key always equals Hilt's registered one.
   */
  public static String provideKey() {
    return NullChecks.checkNotNull(TVShowDetailViewModel_HiltModules.TVShowDetailHiltKeys.keySetValue());
  }
}
