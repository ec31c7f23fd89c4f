/*
 * Supplies CatchUpViewModel's key string from KeyModule.provide() and throws a
 * NullPointerException if that returns null.
 */
package com.zenravia.app.presentation.catchup;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CatchUpViewModelKeyProvider implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  public static String provideKey() {
    return Preconditions.checkNotNullFromProvides(CatchUpViewModel_HiltModules.KeyModule.provide());
  }
}
