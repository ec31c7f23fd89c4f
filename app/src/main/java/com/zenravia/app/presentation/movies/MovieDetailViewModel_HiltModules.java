/*
 * Supplies Hilt with the key for MovieDetailViewModel: the nested KeyModule, installed in the
 * activity-retained component, returns the view model's class name as a key-set entry.
 */
package com.zenravia.app.presentation.movies;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MovieDetailViewModel.class
)
public final class MovieDetailViewModel_HiltModules {
  private MovieDetailViewModel_HiltModules() {}

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Equals the package name plus MovieDetailViewModel, so the key names that class exactly.
      return "com.zenravia.app.presentation.movies.MovieDetailViewModel";
    }
  }
}
