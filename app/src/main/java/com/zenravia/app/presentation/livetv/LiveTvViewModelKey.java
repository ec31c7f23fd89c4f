package com.zenravia.app.presentation.livetv;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class LiveTvViewModelKey implements Factory<String> {
  @Override
  public String get() {
    return provideKey();
  }

  /**
   * get() and this static method return the same key, both passed through Preconditions.checkNotNullFromProvides.
   */
  public static String provideKey() {
    return Preconditions.checkNotNullFromProvides(LiveTvViewModel_HiltModules.KeyModule.provide());
  }
}
