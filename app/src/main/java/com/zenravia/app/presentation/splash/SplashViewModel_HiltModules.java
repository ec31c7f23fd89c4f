/*
 * Adds the splash view model's key to Hilt's view model key set, installed in the
 * activity-retained component.
 */
package com.zenravia.app.presentation.splash;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = SplashViewModel.class)
public final class SplashViewModel_HiltModules {
  private SplashViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class SplashHiltKeys {
    @HiltViewModelMap.KeySet
    public static String keySetValue() {
      // Equals the fully qualified name of SplashViewModel, the class named as originating
      // element.
      return "com.zenravia.app.presentation.splash.SplashViewModel";
    }
  }
}
