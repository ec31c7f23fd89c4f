/*
 * Registers the settings view model's key in Hilt's view model key set, scoped to the
 * activity-retained component.
 */
package com.zenravia.app.presentation.settings;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(topLevelClass = SettingsViewModel.class)
public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class SettingsHiltKeys {
    @HiltViewModelMap.KeySet
    public static String keySetValue() {
      // Matches the fully qualified name of SettingsViewModel, the class named in the
      // originating-element annotation.
      return "com.zenravia.app.presentation.settings.SettingsViewModel";
    }
  }
}
