/*
 * Wires the app's object graph for dependency injection. Builder takes the
 * ApplicationContextModule and yields an AppComponentImpl, which owns one cached instance per
 * binding, created lazily on first request. Child components for retained activities, activities,
 * fragments, views, services and view models come from builders that carry references to their
 * parents, so each child reaches shared application objects through AppComponentImpl's providers.
 * Each component's SwitchingProvider uses an integer id to pick a construction case, so one class
 * stands in for many factories. View models are built fresh on every request but receive
 * application-level singletons, and MainActivity and StreamXApp get theirs through
 * member-injection methods.
 */
package com.zenravia.app;

import dagger.internal.Preconditions;
import app.media.PushNotificationStore;
import dagger.internal.DoubleCheck;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.gson.Gson;
import com.zenravia.app.cast.CastManager;
import com.zenravia.app.cast.CastViewModel;
import com.zenravia.app.cast.CastViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zenravia.app.data.local.AppDatabase;
import com.zenravia.app.data.local.PreferencesManager;
import com.zenravia.app.data.local.dao.FavoriteDao;
import com.zenravia.app.data.manager.PlayrAiManager;
import com.zenravia.app.data.remote.api.DynamicXtreamApiService;
import com.zenravia.app.data.remote.api.PlayrAiApiService;
import com.zenravia.app.data.remote.api.TmdbApiService;
import com.zenravia.app.data.remote.api.TvmazeApiService;
import com.zenravia.app.data.remote.api.XtreamApiService;
import com.zenravia.app.data.repository.IPTVRepository;
import com.zenravia.app.data.repository.SearchRepository;
import com.zenravia.app.data.repository.TmdbRepository;
import com.zenravia.app.data.repository.TvmazeRepository;
import com.zenravia.app.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.zenravia.app.di.DatabaseModule_ProvideFavoriteDaoFactory;
import com.zenravia.app.di.NetworkModule_ProvideDynamicXtreamApiServiceFactory;
import com.zenravia.app.di.NetworkModule_ProvideGsonFactory;
import com.zenravia.app.di.NetworkModule_ProvideOkHttpClientFactory;
import com.zenravia.app.di.NetworkModule_ProvidePlayrAiApiServiceFactory;
import com.zenravia.app.di.NetworkModule_ProvidePlayrAiOkHttpClientFactory;
import com.zenravia.app.di.NetworkModule_ProvideTmdbApiKeyFactory;
import com.zenravia.app.di.NetworkModule_ProvideTmdbApiServiceFactory;
import com.zenravia.app.di.NetworkModule_ProvideTmdbRepositoryFactory;
import com.zenravia.app.di.NetworkModule_ProvideTvmazeApiServiceFactory;
import com.zenravia.app.di.NetworkModule_ProvideTvmazeRepositoryFactory;
import com.zenravia.app.di.NetworkModule_ProvideXtreamApiServiceFactory;
import com.zenravia.app.di.PlayrAiModule_ProvidePushNotificationManagerFactory;
import com.zenravia.app.di.RepositoryModule_ProvideEPGParserFactory;
import com.zenravia.app.di.RepositoryModule_ProvideIPTVRepositoryFactory;
import com.zenravia.app.di.RepositoryModule_ProvideM3UParserFactory;
import com.zenravia.app.di.RepositoryModule_ProvideRecordingManagerFactory;
import com.zenravia.app.player.ExoPlayerManager;
import com.zenravia.app.presentation.MainActivity;
import com.zenravia.app.presentation.MainActivity_MembersInjector;
import com.zenravia.app.presentation.catchup.CatchUpViewModel;
import com.zenravia.app.presentation.catchup.CatchUpViewModelKeyProvider;
import com.zenravia.app.presentation.home.HomeViewModel;
import com.zenravia.app.presentation.home.HomeViewModelKey;
import com.zenravia.app.presentation.livetv.LiveTvViewModel;
import com.zenravia.app.presentation.livetv.LiveTvViewModelKey;
import com.zenravia.app.presentation.login.LoginViewModel;
import com.zenravia.app.presentation.login.LoginViewModelKey;
import com.zenravia.app.presentation.movies.MovieDetailViewModel;
import com.zenravia.app.presentation.movies.MovieDetailViewModelKey;
import com.zenravia.app.presentation.movies.MoviesViewModel;
import com.zenravia.app.presentation.movies.MoviesViewModelKey;
import com.zenravia.app.presentation.player.MiniPlayerViewModel;
import com.zenravia.app.presentation.player.MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zenravia.app.presentation.player.PlayerViewModel;
import com.zenravia.app.presentation.player.PlayerViewModel_HiltModules_KeyModule_ProvideFactory;
import com.zenravia.app.presentation.search.SearchViewModel;
import com.zenravia.app.presentation.search.SearchViewModelKey;
import com.zenravia.app.presentation.settings.SettingsViewModel;
import com.zenravia.app.presentation.settings.SettingsKeyProvider;
import com.zenravia.app.presentation.splash.SplashViewModel;
import com.zenravia.app.presentation.splash.SplashKeyProvider;
import com.zenravia.app.presentation.tvshows.TVShowDetailViewModel;
import com.zenravia.app.presentation.tvshows.TVShowDetailKeyProvider;
import com.zenravia.app.presentation.tvshows.TVShowsViewModel;
import com.zenravia.app.presentation.tvshows.TVShowsKeyProvider;
import com.zenravia.app.recording.RecordingManager;
import com.zenravia.app.util.EPGParser;
import com.zenravia.app.util.M3UParser;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * This class provides dependency injection.
 */
@SuppressWarnings({"unchecked", "rawtypes", "KotlinInternal", "KotlinInternalInJava"})
public final class DaggerStreamXApp {
  // Each call returns a separate Builder. Components built from different builders share no cached
  // instances, because every AppComponentImpl creates its own providers.
  public static Builder builder() {
    return new Builder();
  }

  // Collects the one module the application component needs before build() may be called.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() rejects that state.
     */
    private ApplicationContextModule applicationContextModule;

    /**
     * Private, so instances come only from DaggerStreamXApp.builder().
     */
    private Builder() {
    }

    /**
     * The argument is passed through Preconditions.checkNotNull before it is stored, and calling the
     * setter again replaces the earlier module.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Fails through Preconditions.checkBuilderRequirement, which throws IllegalStateException,
     * when no module was set. Otherwise each call creates a new AppComponentImpl. Building twice
     * from one Builder therefore yields two graphs that share only the module object, each with
     * its own PreferencesManager, AppDatabase and other cached instances.
     */
    public StreamXApp_HiltComponents.ApplicationSubcomponent build() {
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new AppComponentImpl(applicationContextModule);
    }
  }

  // Creates retained components under the application component. Each build() returns a new
  // ActivityRetainedCImpl with its own cached ActivityRetainedLifecycle.
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private ActivityRetainedCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public StreamXApp_HiltComponents.ActivityRetainedSubcomponent build() {
      return new ActivityRetainedCImpl(appComponentImpl);
    }
  }

  // Builds one ActivityCImpl per activity from the application and retained components it was
  // created with. The activity must be supplied before build().
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null argument fails here through checkNotNull. Never calling this setter fails later, in
      // build().
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public StreamXApp_HiltComponents.ActivitySubcomponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(appComponentImpl, activityRetainedCImpl, activity);
    }
  }

  // Needs both a SavedStateHandle and a ViewModelLifecycle. The setters may be called in either
  // order, and build() checks both before creating a ViewModelCImpl.
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public StreamXApp_HiltComponents.ViewModelSubcomponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(appComponentImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Service components depend only on the application component, so no activity or retained state
  // is passed to them.
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private Service service;

    private ServiceCBuilder(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public StreamXApp_HiltComponents.ServiceSubcomponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(appComponentImpl, service);
    }
  }

  // Carries the full parent chain down to the fragment, because a view attached to a fragment sits
  // below FragmentCImpl rather than directly under an activity.
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public StreamXApp_HiltComponents.ViewWithFragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Each FragmentCImpl it builds shares the activity's ActivityCImpl, which is how fragments reuse
  // the activity's view model factory.
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public StreamXApp_HiltComponents.FragmentSubcomponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Unlike ViewWithFragmentCBuilder, it stops at the activity, so views built here have no
  // FragmentCImpl in their chain.
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public StreamXApp_HiltComponents.ViewSubcomponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(appComponentImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Per-view-model component. It exposes a map from class name to provider, and each provider
  // builds a new view model from application-level singletons.
  private static final class ViewModelCImpl extends StreamXApp_HiltComponents.ViewModelSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Self reference handed to each SwitchingProvider, so the providers hold this component
     * explicitly.
     */
    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Each of these 14 provider fields is assigned once in initialize and read by
     * getHiltViewModelMap. Reading one before the constructor finishes would yield null.
     */
    private Provider<CastViewModel> castViewModelProvider;

    private Provider<CatchUpViewModel> catchUpViewModelProvider;

    private Provider<HomeViewModel> homeViewModelProvider;

    private Provider<LiveTvViewModel> liveTvViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MiniPlayerViewModel> miniPlayerViewModelProvider;

    private Provider<MovieDetailViewModel> movieDetailViewModelProvider;

    private Provider<MoviesViewModel> moviesViewModelProvider;

    private Provider<PlayerViewModel> playerViewModelProvider;

    private Provider<SearchViewModel> searchViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<SplashViewModel> splashViewModelProvider;

    private Provider<TVShowDetailViewModel> tVShowDetailViewModelProvider;

    private Provider<TVShowsViewModel> tVShowsViewModelProvider;

    /**
     * The parent fields are assigned before initialize runs because initialize passes them into
     * the SwitchingProvider constructors. Reversing the order would store null parents in every
     * provider.
     */
    private ViewModelCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // Unlike the application-level providers, these are not wrapped in DoubleCheck.provider,
      // and every get() reaches a case that constructs a new view model. Ids 0 to 13 follow the
      // same order as the map in getHiltViewModelMap.
      this.castViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.catchUpViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.homeViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.liveTvViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.loginViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.miniPlayerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.movieDetailViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.moviesViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.playerViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.searchViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.settingsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.splashViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.tVShowDetailViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.tVShowsViewModelProvider = new SwitchingProvider<>(appComponentImpl, activityRetainedCImpl, viewModelCImpl, 13);
    }

    /**
     * Builds a new ImmutableMap on every call, keyed by fully qualified class name, so lookups
     * must use exactly these strings. builderWithExpectedSize(14) only presizes the builder, and a
     * repeated key would make build() throw IllegalArgumentException. The raw Provider casts let
     * the typed providers sit in a Provider<ViewModel> map.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(14)
          .put("com.zenravia.app.cast.CastViewModel", ((Provider) castViewModelProvider))
          .put("com.zenravia.app.presentation.catchup.CatchUpViewModel", ((Provider) catchUpViewModelProvider))
          .put("com.zenravia.app.presentation.home.HomeViewModel", ((Provider) homeViewModelProvider))
          .put("com.zenravia.app.presentation.livetv.LiveTvViewModel", ((Provider) liveTvViewModelProvider))
          .put("com.zenravia.app.presentation.login.LoginViewModel", ((Provider) loginViewModelProvider))
          .put("com.zenravia.app.presentation.player.MiniPlayerViewModel", ((Provider) miniPlayerViewModelProvider))
          .put("com.zenravia.app.presentation.movies.MovieDetailViewModel", ((Provider) movieDetailViewModelProvider))
          .put("com.zenravia.app.presentation.movies.MoviesViewModel", ((Provider) moviesViewModelProvider))
          .put("com.zenravia.app.presentation.player.PlayerViewModel", ((Provider) playerViewModelProvider))
          .put("com.zenravia.app.presentation.search.SearchViewModel", ((Provider) searchViewModelProvider))
          .put("com.zenravia.app.presentation.settings.SettingsViewModel", ((Provider) settingsViewModelProvider))
          .put("com.zenravia.app.presentation.splash.SplashViewModel", ((Provider) splashViewModelProvider))
          .put("com.zenravia.app.presentation.tvshows.TVShowDetailViewModel", ((Provider) tVShowDetailViewModelProvider))
          .put("com.zenravia.app.presentation.tvshows.TVShowsViewModel", ((Provider) tVShowsViewModelProvider))
          .build();
    }

    /**
     * One class serves all 14 view model bindings. The id chosen in initialize decides which
     * constructor get() calls, and the stored component references give access to the application
     * providers.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction. The valid values are 0 to 13.
       */
      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Nothing is cached here, so two get() calls with the same id return two distinct view
        // models that still share the same repositories and managers.
        switch (id) {
          case 0: // com.zenravia.app.cast.CastViewModel 
          // CastViewModel and MainActivity receive the same CastManager, because
          // castManagerProvider caches its first instance.
          return (T) new CastViewModel(appComponentImpl.castManagerProvider.get());

          case 1: // com.zenravia.app.presentation.catchup.CatchUpViewModel 
          // CatchUpViewModel and HomeViewModel take the same three repositories in the same order.
          // Each repository is built on its first get() anywhere in this component and reused
          // afterwards.
          return (T) new CatchUpViewModel(appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.tmdbRepositoryProvider.get(), appComponentImpl.tvmazeRepositoryProvider.get());

          case 2: // com.zenravia.app.presentation.home.HomeViewModel 
          return (T) new HomeViewModel(appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.tmdbRepositoryProvider.get(), appComponentImpl.tvmazeRepositoryProvider.get());

          case 3: // com.zenravia.app.presentation.livetv.LiveTvViewModel 
          // LiveTvViewModel has the widest constructor here, with eight arguments. The Application
          // comes straight from the module on each call. The other seven come from cached
          // application providers, including the general OkHttpClient rather than the client built
          // for PlayrAiApiService.
          return (T) new LiveTvViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule), appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.appDatabaseProvider.get(), appComponentImpl.provideOkHttpClientProvider.get(), appComponentImpl.provideEPGParserProvider.get(), appComponentImpl.preferencesManagerProvider.get(), appComponentImpl.castManagerProvider.get(), appComponentImpl.provideRecordingManagerProvider.get());

          case 4: // com.zenravia.app.presentation.login.LoginViewModel 
          // This may be the first request for PlayrAiManager. In that case it also builds
          // PlayrAiApiService and PushNotificationStore, and IPTVRepository if that does not exist
          // yet.
          return (T) new LoginViewModel(appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.preferencesManagerProvider.get(), appComponentImpl.playrAiManagerProvider.get());

          case 5: // com.zenravia.app.presentation.player.MiniPlayerViewModel 
          // The ExoPlayerManager here is the same instance that is injected into MainActivity and
          // reached lazily by CastManager.
          return (T) new MiniPlayerViewModel(appComponentImpl.exoPlayerManagerProvider.get());

          case 6: // com.zenravia.app.presentation.movies.MovieDetailViewModel 
          // MovieDetailViewModel and TVShowDetailViewModel share one FavoriteDao, which itself
          // comes from the cached AppDatabase.
          return (T) new MovieDetailViewModel(appComponentImpl.tmdbRepositoryProvider.get(), appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.provideFavoriteDaoProvider.get(), appComponentImpl.provideGsonProvider.get());

          case 7: // com.zenravia.app.presentation.movies.MoviesViewModel 
          // The movies, TV shows and live TV view models all receive both the Application and the
          // shared AppDatabase.
          return (T) new MoviesViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule), appComponentImpl.tmdbRepositoryProvider.get(), appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.appDatabaseProvider.get());

          case 8: // com.zenravia.app.presentation.player.PlayerViewModel 
          // Here IPTVRepository comes before TmdbRepository, the reverse of MovieDetailViewModel's
          // order. Each argument is matched by type, so swapping them would not compile.
          return (T) new PlayerViewModel(appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.tmdbRepositoryProvider.get());

          case 9: // com.zenravia.app.presentation.search.SearchViewModel 
          // SearchViewModel depends only on SearchRepository, which is built from the same
          // AppDatabase instance as the other database users.
          return (T) new SearchViewModel(appComponentImpl.searchRepositoryProvider.get());

          case 10: // com.zenravia.app.presentation.settings.SettingsViewModel 
          // SettingsViewModel shares its single PreferencesManager with the splash, login and live
          // TV view models and with MainActivity.
          return (T) new SettingsViewModel(appComponentImpl.preferencesManagerProvider.get());

          case 11: // com.zenravia.app.presentation.splash.SplashViewModel 
          // SplashViewModel takes the Context from provideContext instead of the Application from
          // provideApplication. It receives PlayrAiApiService directly rather than PlayrAiManager,
          // so building it never creates PlayrAiManager or IPTVRepository.
          return (T) new SplashViewModel(appComponentImpl.preferencesManagerProvider.get(), appComponentImpl.providePlayrAiApiServiceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 12: // com.zenravia.app.presentation.tvshows.TVShowDetailViewModel 
          // Same four dependencies as MovieDetailViewModel, including the shared Gson instance.
          return (T) new TVShowDetailViewModel(appComponentImpl.tmdbRepositoryProvider.get(), appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.provideFavoriteDaoProvider.get(), appComponentImpl.provideGsonProvider.get());

          case 13: // com.zenravia.app.presentation.tvshows.TVShowsViewModel 
          // Constructed like MoviesViewModel, with the same argument types in the same order.
          return (T) new TVShowsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(appComponentImpl.applicationContextModule), appComponentImpl.tmdbRepositoryProvider.get(), appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.appDatabaseProvider.get());

          // An id outside 0 to 13 means a provider was created with a wrong number. The
          // AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Activity-level component. It hands out the view model factory and keys, builds fragment and
  // view children, and injects MainActivity from application singletons.
  private static final class ActivityCImpl extends StreamXApp_HiltComponents.ActivitySubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Passed to the fragment and view builders so their children can reach this activity
     * component.
     */
    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new factory backed by a fresh ViewModelCBuilder. The key set tells the
      // factory which view model classes this component can build, and the builder produces a new
      // ViewModelCImpl whenever one of them is requested.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl));
    }

    @Override
    public Set<String> getViewModelKeys() {
      // Lists 14 keys, one for each view model in getHiltViewModelMap. The two must stay in step,
      // because a key with no map entry leaves the factory nothing to construct. ImmutableSet.of
      // drops duplicates silently, so a repeated key would shrink the set without any error.
      return ImmutableSet.of(CastViewModel_HiltModules_KeyModule_ProvideFactory.provide(), CatchUpViewModelKeyProvider.provideKey(), HomeViewModelKey.provideKey(), LiveTvViewModelKey.provideKey(), LoginViewModelKey.provideKey(), MiniPlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MovieDetailViewModelKey.provideKey(), MoviesViewModelKey.provideKey(), PlayerViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SearchViewModelKey.provideKey(), SettingsKeyProvider.provideKey(), SplashKeyProvider.provideKey(), TVShowDetailKeyProvider.provideKey(), TVShowsKeyProvider.provideKey());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder on every call, so no SavedStateHandle or lifecycle carries over from
      // one view model to the next.
      return new ViewModelCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public void injectMainActivity(MainActivity activity) {
      // Delegates to injectMainActivity2. The returned instance is discarded because injection
      // works on the object that was passed in.
      injectMainActivity2(activity);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Fragment children receive this component so they can delegate
      // getHiltInternalFactoryFactory back here.
      return new FragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built here reference this activity component but no fragment.
      return new ViewCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Sets six fields on the activity, in this order. All values come from cached application
     * providers, so a recreated MainActivity gets the very same objects as the previous one. The
     * first call can trigger building a large part of the graph: PlayrAiManager pulls in
     * IPTVRepository, which pulls in both Xtream services, AppDatabase, PreferencesManager, both
     * parsers and the general OkHttpClient.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectExoPlayerManager(instance, appComponentImpl.exoPlayerManagerProvider.get());
      MainActivity_MembersInjector.injectPlayrAiManager(instance, appComponentImpl.playrAiManagerProvider.get());
      MainActivity_MembersInjector.injectPreferencesManager(instance, appComponentImpl.preferencesManagerProvider.get());
      MainActivity_MembersInjector.injectIptvRepository(instance, appComponentImpl.iPTVRepositoryProvider.get());
      MainActivity_MembersInjector.injectCastManager(instance, appComponentImpl.castManagerProvider.get());
      // This PushNotificationStore is the same instance that PlayrAiManager received when it was
      // constructed.
      MainActivity_MembersInjector.injectPushNotificationManager(instance, appComponentImpl.providePushNotificationManagerProvider.get());
      return instance;
    }
  }

  // Fragment-level component. It has no view model providers of its own and routes factory
  // requests to its ActivityCImpl.
  private static final class FragmentCImpl extends StreamXApp_HiltComponents.FragmentSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments therefore see the same 14 keys as their activity, although each call still
      // creates a separate factory object.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component down so views inside the fragment keep the whole parent
      // chain.
      return new ViewWithFragmentCBuilder(appComponentImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }
  }

  // Holds its parent chain only and offers no bindings of its own.
  private static final class ViewWithFragmentCImpl extends StreamXApp_HiltComponents.ViewWithFragmentSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Like ViewWithFragmentCImpl but without a fragment parent. It stores only references to its
  // parents.
  private static final class ViewCImpl extends StreamXApp_HiltComponents.ViewSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(AppComponentImpl appComponentImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.appComponentImpl = appComponentImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Component that outlives activity recreation. It builds activity components and keeps a single
  // ActivityRetainedLifecycle.
  private static final class ActivityRetainedCImpl extends StreamXApp_HiltComponents.ActivityRetainedSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    /**
     * appComponentImpl is assigned first because initialize hands it to the SwitchingProvider.
     */
    private ActivityRetainedCImpl(AppComponentImpl appComponentImpl) {
      this.appComponentImpl = appComponentImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Each retained component wraps its own provider in DoubleCheck.provider.
      // getActivityRetainedLifecycle() always reads through this one field.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(appComponentImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Every ActivityCImpl built from here shares this retained component. This is how activity
      // and view model components reach the same retained parent.
      return new ActivityCBuilder(appComponentImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Same id-dispatch pattern as the other SwitchingProvider classes, with only id 0 defined.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl,
          ActivityRetainedCImpl activityRetainedCImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The factory call takes no arguments. The DoubleCheck wrapper in initialize is what
          // limits it to one call per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any id other than 0 is a wiring error and fails with AssertionError.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component. It stores only the application component, so anything resolved for a
  // service comes from the application-level singletons.
  private static final class ServiceCImpl extends StreamXApp_HiltComponents.ServiceSubcomponent {
    private final AppComponentImpl appComponentImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(AppComponentImpl appComponentImpl, Service serviceParam) {
      this.appComponentImpl = appComponentImpl;


    }
  }

  // Root component owning 23 providers, all wrapped in DoubleCheck.provider. Each binding is
  // created on its first get() and then shared by every child component and view model. If a
  // construction case throws, nothing is cached, and the next get() runs the case again.
  private static final class AppComponentImpl extends StreamXApp_HiltComponents.ApplicationSubcomponent {
    /**
     * Source of both the Context and the Application handed to bindings. It is read directly, not
     * through a provider.
     */
    private final ApplicationContextModule applicationContextModule;

    private final AppComponentImpl appComponentImpl = this;

    /**
     * Dedicated client used only by PlayrAiApiService, at id 2. It is a separate instance from
     * provideOkHttpClientProvider, so the two clients are never the same object.
     */
    private Provider<OkHttpClient> providePlayrAiOkHttpClientProvider;

    private Provider<Gson> provideGsonProvider;

    private Provider<PlayrAiApiService> providePlayrAiApiServiceProvider;

    private Provider<PreferencesManager> preferencesManagerProvider;

    /**
     * General client, at id 8, shared by DynamicXtreamApiService, TmdbApiService,
     * TvmazeApiService, IPTVRepository and LiveTvViewModel.
     */
    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<DynamicXtreamApiService> provideDynamicXtreamApiServiceProvider;

    private Provider<XtreamApiService> provideXtreamApiServiceProvider;

    private Provider<AppDatabase> appDatabaseProvider;

    private Provider<M3UParser> provideM3UParserProvider;

    private Provider<EPGParser> provideEPGParserProvider;

    private Provider<IPTVRepository> iPTVRepositoryProvider;

    private Provider<PushNotificationStore> providePushNotificationManagerProvider;

    private Provider<PlayrAiManager> playrAiManagerProvider;

    private Provider<ExoPlayerManager> exoPlayerManagerProvider;

    private Provider<CastManager> castManagerProvider;

    private Provider<TmdbApiService> provideTmdbApiServiceProvider;

    /**
     * Bound by the type String. TmdbRepository, built in case 15, is its only reader.
     */
    private Provider<String> provideTmdbApiKeyProvider;

    private Provider<TmdbRepository> tmdbRepositoryProvider;

    private Provider<TvmazeApiService> provideTvmazeApiServiceProvider;

    private Provider<TvmazeRepository> tvmazeRepositoryProvider;

    private Provider<RecordingManager> provideRecordingManagerProvider;

    private Provider<FavoriteDao> provideFavoriteDaoProvider;

    private Provider<SearchRepository> searchRepositoryProvider;

    /**
     * The module field is set before initialize. initialize only wires providers and creates none
     * of the bound objects.
     */
    private AppComponentImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      this.providePlayrAiOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 2));
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(appComponentImpl, 3));
      this.providePlayrAiApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<PlayrAiApiService>(appComponentImpl, 1));
      this.preferencesManagerProvider = DoubleCheck.provider(new SwitchingProvider<PreferencesManager>(appComponentImpl, 4));
      this.provideOkHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(appComponentImpl, 8));
      this.provideDynamicXtreamApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<DynamicXtreamApiService>(appComponentImpl, 7));
      this.provideXtreamApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<XtreamApiService>(appComponentImpl, 6));
      this.appDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(appComponentImpl, 9));
      this.provideM3UParserProvider = DoubleCheck.provider(new SwitchingProvider<M3UParser>(appComponentImpl, 10));
      this.provideEPGParserProvider = DoubleCheck.provider(new SwitchingProvider<EPGParser>(appComponentImpl, 11));
      // Wired after all seven providers its case reads. Its first get() builds whichever of those
      // do not exist yet.
      this.iPTVRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<IPTVRepository>(appComponentImpl, 5));
      this.providePushNotificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<PushNotificationStore>(appComponentImpl, 12));
      // PlayrAiManager has id 0, yet it is wired late, after every provider its case reads.
      this.playrAiManagerProvider = DoubleCheck.provider(new SwitchingProvider<PlayrAiManager>(appComponentImpl, 0));
      this.exoPlayerManagerProvider = DoubleCheck.provider(new SwitchingProvider<ExoPlayerManager>(appComponentImpl, 14));
      this.castManagerProvider = DoubleCheck.provider(new SwitchingProvider<CastManager>(appComponentImpl, 13));
      this.provideTmdbApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<TmdbApiService>(appComponentImpl, 16));
      this.provideTmdbApiKeyProvider = DoubleCheck.provider(new SwitchingProvider<String>(appComponentImpl, 17));
      this.tmdbRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TmdbRepository>(appComponentImpl, 15));
      this.provideTvmazeApiServiceProvider = DoubleCheck.provider(new SwitchingProvider<TvmazeApiService>(appComponentImpl, 19));
      this.tvmazeRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<TvmazeRepository>(appComponentImpl, 18));
      this.provideRecordingManagerProvider = DoubleCheck.provider(new SwitchingProvider<RecordingManager>(appComponentImpl, 20));
      this.provideFavoriteDaoProvider = DoubleCheck.provider(new SwitchingProvider<FavoriteDao>(appComponentImpl, 21));
      this.searchRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SearchRepository>(appComponentImpl, 22));
    }

    @Override
    public void injectStreamXApp(StreamXApp streamXApp) {
      injectStreamXApp2(streamXApp);
    }

    @Override
    public CastManager castManager() {
      // Gives callers holding only the application component the cached CastManager, the same
      // object that view models and MainActivity receive.
      return castManagerProvider.get();
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set on every call. No binding contributes a value for this flag, so the
      // library's default behavior applies.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // Returns a new retained builder on each call, and each retained component built from it
      // gets its own lifecycle.
      return new ActivityRetainedCBuilder(appComponentImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // Each build() on the returned builder creates a new ServiceCImpl, and all of them share
      // this component's singletons.
      return new ServiceCBuilder(appComponentImpl);
    }

    private StreamXApp injectStreamXApp2(StreamXApp instance) {
      // The first call may construct PlayrAiManager together with its whole dependency chain,
      // including IPTVRepository and AppDatabase, so this injection can do significant work.
      StreamXApp_MembersInjector.injectPlayrAiManager(instance, playrAiManagerProvider.get());
      return instance;
    }

    /**
     * Dispatches on id to build one of 23 application bindings. It reads sibling providers through
     * appComponentImpl at get() time, and its result is cached by the DoubleCheck wrapper, not
     * here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final AppComponentImpl appComponentImpl;

      private final int id;

      SwitchingProvider(AppComponentImpl appComponentImpl, int id) {
        this.appComponentImpl = appComponentImpl;
        this.id = id;
      }

      @Override
      @SuppressWarnings("unchecked")
      public T get() {
        // Example: the first iPTVRepositoryProvider.get() enters case 5, which asks for
        // XtreamApiService (case 6). That asks for DynamicXtreamApiService (case 7), which builds
        // the general OkHttpClient (case 8) and Gson (case 3). When case 5 then requests
        // DynamicXtreamApiService itself, DoubleCheck returns the cached object, so the repository
        // and XtreamApiService share one instance.
        switch (id) {
          case 0: // com.zenravia.app.data.manager.PlayrAiManager 
          // Takes five arguments. By the time this returns, PlayrAiApiService, PreferencesManager,
          // IPTVRepository and PushNotificationStore all exist and are cached for later users.
          return (T) new PlayrAiManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), appComponentImpl.providePlayrAiApiServiceProvider.get(), appComponentImpl.preferencesManagerProvider.get(), appComponentImpl.iPTVRepositoryProvider.get(), appComponentImpl.providePushNotificationManagerProvider.get());

          case 1: // com.zenravia.app.data.remote.api.PlayrAiApiService 
          // Uses the PlayrAi-specific client from id 2, not the general one from id 8, together
          // with the shared Gson.
          return (T) NetworkModule_ProvidePlayrAiApiServiceFactory.providePlayrAiApiService(appComponentImpl.providePlayrAiOkHttpClientProvider.get(), appComponentImpl.provideGsonProvider.get());

          case 2: // okhttp3.OkHttpClient for the PlayrAi API
          // Built from the Context alone. Keeping it at id 2 makes it a separate object from the
          // client at id 8.
          return (T) NetworkModule_ProvidePlayrAiOkHttpClientFactory.providePlayrAiOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 3: // com.google.gson.Gson 
          // Takes no inputs. One Gson is shared by the four API service factories that accept it
          // and by both detail view models.
          return (T) NetworkModule_ProvideGsonFactory.provideGson();

          case 4: // com.zenravia.app.data.local.PreferencesManager 
          // Depends on nothing but the Context, so requesting it never builds any other binding.
          return (T) new PreferencesManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 5: // com.zenravia.app.data.repository.IPTVRepository 
          // Takes eight arguments. Its first get() may trigger cases 3, 4, 6, 7, 8, 9, 10 and 11
          // before the repository itself is constructed.
          return (T) RepositoryModule_ProvideIPTVRepositoryFactory.provideIPTVRepository(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), appComponentImpl.provideXtreamApiServiceProvider.get(), appComponentImpl.provideDynamicXtreamApiServiceProvider.get(), appComponentImpl.appDatabaseProvider.get(), appComponentImpl.preferencesManagerProvider.get(), appComponentImpl.provideM3UParserProvider.get(), appComponentImpl.provideEPGParserProvider.get(), appComponentImpl.provideOkHttpClientProvider.get());

          case 6: // com.zenravia.app.data.remote.api.XtreamApiService 
          // Built from the cached DynamicXtreamApiService, so its first get() creates that service
          // if it does not exist yet.
          return (T) NetworkModule_ProvideXtreamApiServiceFactory.provideXtreamApiService(appComponentImpl.provideDynamicXtreamApiServiceProvider.get());

          case 7: // com.zenravia.app.data.remote.api.DynamicXtreamApiService 
          // Needs the general OkHttpClient and Gson. Both are cached, so every service that takes
          // them receives the same objects.
          return (T) NetworkModule_ProvideDynamicXtreamApiServiceFactory.provideDynamicXtreamApiService(appComponentImpl.provideOkHttpClientProvider.get(), appComponentImpl.provideGsonProvider.get());

          case 8: // okhttp3.OkHttpClient 
          // General-purpose client built from the Context. It is separate from the client at id 2.
          return (T) NetworkModule_ProvideOkHttpClientFactory.provideOkHttpClient(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 9: // com.zenravia.app.data.local.AppDatabase 
          // A single AppDatabase per component, shared by IPTVRepository, FavoriteDao,
          // SearchRepository and three view models.
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 10: // com.zenravia.app.util.M3UParser 
          // M3UParser takes no inputs and is read only by IPTVRepository.
          return (T) RepositoryModule_ProvideM3UParserFactory.provideM3UParser();

          case 11: // com.zenravia.app.util.EPGParser 
          // EPGParser takes no inputs and is shared by IPTVRepository and LiveTvViewModel.
          return (T) RepositoryModule_ProvideEPGParserFactory.provideEPGParser();

          case 12: // PushNotificationStore 
          // Depends only on the Context. PlayrAiManager and MainActivity share this one object.
          return (T) PlayrAiModule_ProvidePushNotificationManagerFactory.providePushNotificationManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 13: // com.zenravia.app.cast.CastManager 
          // CastManager receives the ExoPlayerManager provider wrapped in DoubleCheck.lazy
          // instead of an instance, so this case never calls exoPlayerManagerProvider.get()
          // itself.
          return (T) new CastManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule), DoubleCheck.lazy(appComponentImpl.exoPlayerManagerProvider));

          case 14: // com.zenravia.app.player.ExoPlayerManager 
          // Needs only the Context. MainActivity, MiniPlayerViewModel and CastManager's Lazy all
          // resolve to this one object.
          return (T) new ExoPlayerManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 15: // com.zenravia.app.data.repository.TmdbRepository 
          // Built from TmdbApiService (id 16) and the String bound at id 17. The first get() here
          // creates both if they are missing.
          return (T) NetworkModule_ProvideTmdbRepositoryFactory.provideTmdbRepository(appComponentImpl.provideTmdbApiServiceProvider.get(), appComponentImpl.provideTmdbApiKeyProvider.get());

          case 16: // com.zenravia.app.data.remote.api.TmdbApiService 
          // Shares the general OkHttpClient and Gson with the Xtream and Tvmaze services.
          return (T) NetworkModule_ProvideTmdbApiServiceFactory.provideTmdbApiService(appComponentImpl.provideOkHttpClientProvider.get(), appComponentImpl.provideGsonProvider.get());

          case 17: // TMDB API key (java.lang.String)
          // Takes no inputs. The returned String is cached like any other binding, and the same
          // object is passed into TmdbRepository.
          return (T) NetworkModule_ProvideTmdbApiKeyFactory.provideTmdbApiKey();

          case 18: // com.zenravia.app.data.repository.TvmazeRepository 
          // TvmazeRepository needs only TvmazeApiService. Its first get() also creates that
          // service and, if they are absent, the general client and Gson.
          return (T) NetworkModule_ProvideTvmazeRepositoryFactory.provideTvmazeRepository(appComponentImpl.provideTvmazeApiServiceProvider.get());

          case 19: // com.zenravia.app.data.remote.api.TvmazeApiService 
          return (T) NetworkModule_ProvideTvmazeApiServiceFactory.provideTvmazeApiService(appComponentImpl.provideOkHttpClientProvider.get(), appComponentImpl.provideGsonProvider.get());

          case 20: // com.zenravia.app.recording.RecordingManager 
          // Built from the Context alone. Among the view models, only LiveTvViewModel receives it.
          return (T) RepositoryModule_ProvideRecordingManagerFactory.provideRecordingManager(ApplicationContextModule_ProvideContextFactory.provideContext(appComponentImpl.applicationContextModule));

          case 21: // com.zenravia.app.data.local.dao.FavoriteDao 
          // Obtained from the cached AppDatabase, so requesting it first creates the database
          // object if it does not exist yet.
          return (T) DatabaseModule_ProvideFavoriteDaoFactory.provideFavoriteDao(appComponentImpl.appDatabaseProvider.get());

          case 22: // com.zenravia.app.data.repository.SearchRepository 
          // Constructed directly rather than through a module method, using the shared
          // AppDatabase.
          return (T) new SearchRepository(appComponentImpl.appDatabaseProvider.get());

          // Only ids 0 to 22 are assigned in initialize. Any other id is a wiring error, reported
          // through the AssertionError with that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
