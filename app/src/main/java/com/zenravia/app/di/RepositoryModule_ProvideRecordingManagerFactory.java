/*
 * Supplies a RecordingManager by resolving a Context from its provider and passing it to
 * RepositoryModule's INSTANCE.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.zenravia.app.recording.RecordingManager;

import javax.inject.Provider;

public final class RepositoryModule_ProvideRecordingManagerFactory implements Factory<RecordingManager> {
  private final Provider<Context> contextProvider;

  public RepositoryModule_ProvideRecordingManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RecordingManager get() {
    // The Context is fetched on every get(), so each call reaches the module again. Whether the
    // same manager comes back depends on the module or on a caching wrapper.
    return provideRecordingManager(contextProvider.get());
  }

  public static RepositoryModule_ProvideRecordingManagerFactory create(
      Provider<Context> contextProvider) {
    return new RepositoryModule_ProvideRecordingManagerFactory(contextProvider);
  }

  public static RecordingManager provideRecordingManager(Context context) {
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideRecordingManager(context));
  }
}
