/*
 * Registers PlayerViewModel with Hilt through two nested modules: BindsModule, in the view-model
 * component, adds the view model to Hilt's ViewModel map, while KeyModule, in the
 * activity-retained component, supplies its class name as the matching key.
 */
package com.zenravia.app.presentation.player;

import androidx.lifecycle.ViewModel;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = PlayerViewModel.class
)
public final class PlayerViewModel_HiltModules {
  private PlayerViewModel_HiltModules() {}

  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Declared abstract with no body; the annotation alone makes Hilt expose the given instance as
     * a ViewModel map entry.
     */
    @HiltViewModelMap
    public abstract ViewModel binds(PlayerViewModel vm);
  }

  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {}

    @HiltViewModelMap.KeySet
    public static String provide() {
      // Equals the package name plus PlayerViewModel, so the key names that class exactly.
      return "com.zenravia.app.presentation.player.PlayerViewModel";
    }
  }
}
