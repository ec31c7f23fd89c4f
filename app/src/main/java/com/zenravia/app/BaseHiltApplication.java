/*
 * Creates the application-level Dagger component on demand through ApplicationComponentManager,
 * handing it this Application as its context module. The same component then injects the
 * StreamXApp subclass at most once per instance, before Application.onCreate runs. As a result,
 * code that follows super.onCreate() in the subclass already sees its injected fields.
 */
package com.zenravia.app;

import android.app.Application;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * StreamXApp's Hilt base: it owns the application component, built on first use by
 * DaggerStreamXApp over this Application, and injects StreamXApp before its onCreate goes on.
 */
public abstract class BaseHiltApplication extends Application implements GeneratedComponentManagerHolder {
  /**
   * Guards injection: a second call to hiltInternalInject, for example from a subclass, does
   * nothing.
   */
  private boolean injected = false;

  /**
   * The manager calls this supplier when the component is first needed, not when the Application
   * is constructed.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      return DaggerStreamXApp.builder()
          .applicationContextModule(new ApplicationContextModule(BaseHiltApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public void onCreate() {
    // Injection comes before super.onCreate(), so every field is set before any onCreate logic
    // runs.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before injecting, so a re-entrant call during injection returns at once.
      injected = true;
      ((StreamXApp_GeneratedInjector) generatedComponent()).injectStreamXApp(UnsafeCasts.<StreamXApp>unsafeCast(this));
    }
  }
}
