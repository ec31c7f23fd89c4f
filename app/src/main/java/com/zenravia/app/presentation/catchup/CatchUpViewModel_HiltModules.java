/*
 * Registers CatchUpViewModel's fully qualified class name in Hilt's view-model key set at the
 * activity-retained component, which marks it as a view model Hilt builds.
 */
package com.zenravia.app.presentation.catchup;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = CatchUpViewModel.class
)
public final class CatchUpViewModel_HiltModules {
  /**
   * Serves only as a container for the nested module and is never instantiated.
   */
  private CatchUpViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "com.zenravia.app.presentation.catchup.CatchUpViewModel";
    }
  }
}
