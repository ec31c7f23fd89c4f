/*
 * Binds PushNotificationStore, from the app.media package, through the module method
 * providePushNotificationManager. get() takes a Context from the stored provider and calls
 * PlayrAiModule.INSTANCE with it.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.media.PushNotificationStore;

import android.content.Context;

import javax.inject.Provider;

public final class PlayrAiModule_ProvidePushNotificationManagerFactory implements Factory<PushNotificationStore> {
  private final Provider<Context> contextProvider;

  public PlayrAiModule_ProvidePushNotificationManagerFactory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PushNotificationStore get() {
    return providePushNotificationManager(contextProvider.get());
  }

  public static PlayrAiModule_ProvidePushNotificationManagerFactory create(
      Provider<Context> contextProvider) {
    return new PlayrAiModule_ProvidePushNotificationManagerFactory(contextProvider);
  }

  /**
   * The declared return type is PushNotificationStore, even though the method name says Manager. A
   * null from the module throws NullPointerException here.
   */
  public static PushNotificationStore providePushNotificationManager(Context context) {
    return Preconditions.checkNotNullFromProvides(PlayrAiModule.INSTANCE.providePushNotificationManager(context));
  }
}
