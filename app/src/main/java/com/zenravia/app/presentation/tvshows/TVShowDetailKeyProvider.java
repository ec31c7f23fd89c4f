/*
 * Supplies the TV show detail view model key through a Dagger factory.
 */
package com.zenravia.app.presentation.tvshows;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class TVShowDetailKeyProvider implements Factory<String> {
  @Override
  public String get() {
    // Delegates to the static method, so both entry points return the same checked key.
    return provideKey();
  }

  public static String provideKey() {
    // Throws NullPointerException on a null key.
    return Preconditions.checkNotNullFromProvides(TVShowDetailViewModel_HiltModules.TVShowDetailHiltKeys.keySetValue());
  }
}
