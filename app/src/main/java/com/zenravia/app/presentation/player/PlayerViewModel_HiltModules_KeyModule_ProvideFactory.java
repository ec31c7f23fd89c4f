/*
 * Exposes the PlayerViewModel key as a Factory<String>: get() and the static provide() both return
 * KeyModule's class name after a non-null check, and create() hands out one shared factory.
 */
package com.zenravia.app.presentation.player;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public final class PlayerViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PlayerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * INSTANCE is built once when this holder class is initialized, so every create() call returns
   * the same object.
   */
  public static final class InstanceHolder {
    private static final PlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerViewModel_HiltModules_KeyModule_ProvideFactory();

    public static PlayerViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
