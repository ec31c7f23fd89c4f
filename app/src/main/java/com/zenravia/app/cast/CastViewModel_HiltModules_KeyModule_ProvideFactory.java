/*
 * Factory for the view-model key string: get() and provide() both return KeyModule.provide() and
 * fail if it returns null.
 */
package com.zenravia.app.cast;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CastViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CastViewModel_HiltModules.KeyModule.provide());
  }
}
