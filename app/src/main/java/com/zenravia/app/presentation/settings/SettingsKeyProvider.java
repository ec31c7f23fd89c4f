/*
 * Supplies the settings view model key through a Dagger factory.
 */
package com.zenravia.app.presentation.settings;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class SettingsKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    // Throws NullPointerException if the key method ever returns null.
    return Preconditions.checkNotNullFromProvides(SettingsViewModel_HiltModules.SettingsHiltKeys.keySetValue());
  }
}
