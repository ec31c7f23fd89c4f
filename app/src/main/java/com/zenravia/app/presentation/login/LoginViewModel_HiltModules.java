/*
 * Supplies Hilt with the key for LoginViewModel: the nested KeyModule, installed in the
 * activity-retained component, returns the view model's class name as a key-set entry.
 */
package com.zenravia.app.presentation.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = LoginViewModel.class
)
public final class LoginViewModel_HiltModules {
  private LoginViewModel_HiltModules() {}

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Equals the package name plus LoginViewModel, so the key names that class exactly.
      return "com.zenravia.app.presentation.login.LoginViewModel";
    }
  }
}
