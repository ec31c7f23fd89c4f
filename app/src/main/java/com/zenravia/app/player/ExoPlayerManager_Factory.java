/*
 * Builds an ExoPlayerManager by calling its constructor directly, with a Context taken from the
 * provider on each get().
 */
package com.zenravia.app.player;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

public final class ExoPlayerManager_Factory implements Factory<ExoPlayerManager> {
  private final Provider<Context> contextProvider;

  public ExoPlayerManager_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ExoPlayerManager get() {
    return newInstance(contextProvider.get());
  }

  public static ExoPlayerManager_Factory create(Provider<Context> contextProvider) {
    return new ExoPlayerManager_Factory(contextProvider);
  }

  /**
   * No null check is needed here, because a constructor call cannot yield null, unlike the
   * module-backed factories.
   */
  public static ExoPlayerManager newInstance(Context context) {
    return new ExoPlayerManager(context);
  }
}
