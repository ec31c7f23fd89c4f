package com.zenravia.app.presentation.player;

import app.media.pb1;
import app.media.y50;

public final class MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory implements y50<String> {
  @Override
  public String get() {
    return provide();
  }

  public static MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.getInstance();
  }

  /**
   * get() returns this same value, so either path yields one identical key string.
   */
  public static String provide() {
    return pb1.d(MiniPlayerViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder creates the single shared factory on first use; class initialization guarantees one
   * instance even with concurrent first calls.
   */
  public static final class InstanceHolder {
    private static final MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory();

    public static MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory getInstance() {
      return INSTANCE;
    }

    private InstanceHolder() {}
  }
}
