/*
 * Members injector for StreamXApp: on each call it takes one PlayrAiManager from its provider and
 * assigns it to the app's field.
 */
package com.zenravia.app;

import com.zenravia.app.data.manager.PlayrAiManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes StreamXApp's injected field directly, so it must stay non-private.
 */
public final class StreamXApp_MembersInjector implements MembersInjector<StreamXApp> {
  private final Provider<PlayrAiManager> playrAiManagerProvider;

  public StreamXApp_MembersInjector(Provider<PlayrAiManager> playrAiManagerProvider) {
    this.playrAiManagerProvider = playrAiManagerProvider;
  }

  @Override
  public void injectMembers(StreamXApp instance) {
    injectPlayrAiManager(instance, playrAiManagerProvider.get());
  }

  /**
   * Static, so a component can pass an instance it has already resolved, without a provider.
   */
  public static void injectPlayrAiManager(StreamXApp instance, PlayrAiManager playrAiManager) {
    instance.playrAiManager = playrAiManager;
  }
}
