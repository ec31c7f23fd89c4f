/*
 * Adds the TV shows view model's key to Hilt's view model key set, installed in the
 * activity-retained component.
 */
package com.zenravia.app.presentation.tvshows;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = TVShowsViewModel.class)
public final class TVShowsViewModel_HiltModules {
  private TVShowsViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class TVShowsHiltKeys {
    @HiltViewModelMap.KeySet
    public static String keySetValue() {
      // Equals the fully qualified name of TVShowsViewModel, the originating class above.
      return "com.zenravia.app.presentation.tvshows.TVShowsViewModel";
    }
  }
}
