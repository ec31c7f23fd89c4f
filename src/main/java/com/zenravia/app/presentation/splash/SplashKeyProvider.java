package com.zenravia.app.presentation.splash;

import di.NullChecks;
import di.ValueProvider;

public final class SplashKeyProvider implements ValueProvider<String> {
  /**
   * Delegates to keySetValue, so this key always equals Hilt's registered one.
   */
  public static String provideKey() {
    return NullChecks.checkNotNull(SplashViewModel_HiltModules.SplashHiltKeys.keySetValue());
  }
}
