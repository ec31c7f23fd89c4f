/*
 * Fills a MainActivity's six dependency fields from six providers, one provider per field. The
 * constructor or create() only stores the providers. injectMembers then asks each provider once
 * and passes the result to a static setter that writes the matching field. The injector keeps no
 * state beyond the providers, so one instance can fill many activities, each receiving whatever
 * the providers return at that moment.
 */
package com.zenravia.app.presentation;

import dagger.MembersInjector;
import app.media.PushNotificationStore;

import com.zenravia.app.cast.CastManager;
import com.zenravia.app.data.local.PreferencesManager;
import com.zenravia.app.data.manager.PlayrAiManager;
import com.zenravia.app.data.repository.IPTVRepository;
import com.zenravia.app.player.ExoPlayerManager;

import javax.inject.Provider;

/**
 * Writes MainActivity's fields directly, so those fields must stay non-private and reachable from
 * this package.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider field feeds exactly one MainActivity field and is asked once per injectMembers
   * call.
   */
  private final Provider<ExoPlayerManager> exoPlayerManagerProvider;

  private final Provider<PlayrAiManager> playrAiManagerProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<IPTVRepository> iptvRepositoryProvider;

  private final Provider<CastManager> castManagerProvider;

  /**
   * The pushNotificationManager field holds a PushNotificationStore. Renaming either the field or
   * the type means updating this injector as well.
   */
  private final Provider<PushNotificationStore> pushNotificationManagerProvider;

  /**
   * Only stores the providers and calls no get(), so no dependency is built until injectMembers
   * runs.
   */
  public MainActivity_MembersInjector(Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<PlayrAiManager> playrAiManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IPTVRepository> iptvRepositoryProvider, Provider<CastManager> castManagerProvider,
      Provider<PushNotificationStore> pushNotificationManagerProvider) {
    this.exoPlayerManagerProvider = exoPlayerManagerProvider;
    this.playrAiManagerProvider = playrAiManagerProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.iptvRepositoryProvider = iptvRepositoryProvider;
    this.castManagerProvider = castManagerProvider;
    this.pushNotificationManagerProvider = pushNotificationManagerProvider;
  }

  /**
   * Each call makes a new injector, and callers see only the MembersInjector<MainActivity>
   * interface.
   */
  public static MembersInjector<MainActivity> create(
      Provider<ExoPlayerManager> exoPlayerManagerProvider,
      Provider<PlayrAiManager> playrAiManagerProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<IPTVRepository> iptvRepositoryProvider, Provider<CastManager> castManagerProvider,
      Provider<PushNotificationStore> pushNotificationManagerProvider) {
    return new MainActivity_MembersInjector(exoPlayerManagerProvider, playrAiManagerProvider, preferencesManagerProvider, iptvRepositoryProvider, castManagerProvider, pushNotificationManagerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // Each field gets whatever its provider returns at injection time. The order is fixed, but
    // none of these assignments reads another field.
    injectExoPlayerManager(instance, exoPlayerManagerProvider.get());
    injectPlayrAiManager(instance, playrAiManagerProvider.get());
    injectPreferencesManager(instance, preferencesManagerProvider.get());
    // If a provider throws, the fields written before it stay set and the later ones keep their
    // old values. For example, a failure here leaves the first three fields filled and castManager
    // and pushNotificationManager untouched.
    injectIptvRepository(instance, iptvRepositoryProvider.get());
    injectCastManager(instance, castManagerProvider.get());
    injectPushNotificationManager(instance, pushNotificationManagerProvider.get());
  }

  /**
   * The static setters allow one field to be assigned on its own, without the other five
   * providers.
   */
  public static void injectExoPlayerManager(MainActivity instance,
      ExoPlayerManager exoPlayerManager) {
    // The argument is stored as given, null included, because these setters do no checks of their
    // own.
    instance.exoPlayerManager = exoPlayerManager;
  }

  public static void injectPlayrAiManager(MainActivity instance, PlayrAiManager playrAiManager) {
    // Overwrites any value already in the field, so a second injection replaces the first.
    instance.playrAiManager = playrAiManager;
  }

  public static void injectPreferencesManager(MainActivity instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectIptvRepository(MainActivity instance, IPTVRepository iptvRepository) {
    instance.iptvRepository = iptvRepository;
  }

  public static void injectCastManager(MainActivity instance, CastManager castManager) {
    instance.castManager = castManager;
  }

  public static void injectPushNotificationManager(MainActivity instance,
      PushNotificationStore pushNotificationManager) {
    // The field is named pushNotificationManager but receives a PushNotificationStore, so its
    // declared type must accept that store.
    instance.pushNotificationManager = pushNotificationManager;
  }
}
