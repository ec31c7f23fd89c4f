/*
 * Contributes the TV show detail view model's key to Hilt's view model key set within the
 * activity-retained component.
 */
package com.zenravia.app.presentation.tvshows;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = TVShowDetailViewModel.class)
public final class TVShowDetailViewModel_HiltModules {
  private TVShowDetailViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class TVShowDetailHiltKeys {
    @HiltViewModelMap.KeySet
    public static String keySetValue() {
      // Matches the fully qualified name of TVShowDetailViewModel in this package.
      return "com.zenravia.app.presentation.tvshows.TVShowDetailViewModel";
    }
  }
}
