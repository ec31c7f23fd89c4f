/*
 * Supplies WorkManager. Each get() reads a Context from the stored provider and passes it to
 * PlayrAiModule.INSTANCE.provideWorkManager. The static method is usable directly with a Context.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import androidx.work.WorkManager;

import javax.inject.Provider;

public final class PlayrAiModule_ProvideWorkManagerFactory implements Factory<WorkManager> {
  private final Provider<Context> contextProvider;

  public PlayrAiModule_ProvideWorkManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public WorkManager get() {
    return provideWorkManager(contextProvider.get());
  }

  public static PlayrAiModule_ProvideWorkManagerFactory create(Provider<Context> contextProvider) {
    return new PlayrAiModule_ProvideWorkManagerFactory(contextProvider);
  }

  public static WorkManager provideWorkManager(Context context) {
    // The module result is null-checked, so a missing WorkManager fails here with a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(PlayrAiModule.INSTANCE.provideWorkManager(context));
  }
}
