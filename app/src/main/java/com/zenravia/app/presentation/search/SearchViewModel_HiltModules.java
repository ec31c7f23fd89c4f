/*
 * Supplies Hilt with the key for SearchViewModel: the nested KeyModule, installed in the
 * activity-retained component, returns the view model's class name as a key-set entry.
 */
package com.zenravia.app.presentation.search;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = SearchViewModel.class
)
public final class SearchViewModel_HiltModules {
  private SearchViewModel_HiltModules() {}

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Equals the package name plus SearchViewModel, so the key names that class exactly.
      return "com.zenravia.app.presentation.search.SearchViewModel";
    }
  }
}
