package com.zenravia.app.presentation.settings;

import di.NullChecks;
import di.ValueProvider;

public final class SettingsKeyProvider implements ValueProvider<String> {
  /**
   * Delegates to keySetValue, so this key always equals Hilt's registered one.
   */
  public static String provideKey() {
    return NullChecks.checkNotNull(SettingsViewModel_HiltModules.SettingsHiltKeys.keySetValue());
  }
}
