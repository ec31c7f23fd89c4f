package com.zenravia.app.cast;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = CastViewModel.class
)
public final class CastViewModel_HiltModules {
  private CastViewModel_HiltModules() {}

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    /**
     * Must stay equal to CastViewModel's fully qualified name; Hilt looks the view model up by it.
     */
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zenravia.app.cast.CastViewModel";
    }
  }
}
