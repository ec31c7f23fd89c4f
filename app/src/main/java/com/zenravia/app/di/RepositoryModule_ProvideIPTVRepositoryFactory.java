/*
 * Supplies an IPTVRepository by taking one value from each of eight providers and handing them to
 * the provideIPTVRepository method of RepositoryModule's shared INSTANCE. The constructor and
 * create only store the providers, so nothing is resolved until get() runs. Every get() resolves
 * all eight again and calls the module once more. Whether callers share one repository therefore
 * depends on the module or on whatever wraps this factory. The static provideIPTVRepository lets
 * code that already holds the values skip the providers and still applies the null check.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import android.content.Context;

import com.zenravia.app.data.local.AppDatabase;
import com.zenravia.app.data.local.PreferencesManager;
import com.zenravia.app.data.remote.api.DynamicXtreamApiService;
import com.zenravia.app.data.remote.api.XtreamApiService;
import com.zenravia.app.data.repository.IPTVRepository;
import com.zenravia.app.util.EPGParser;
import com.zenravia.app.util.M3UParser;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class RepositoryModule_ProvideIPTVRepositoryFactory implements Factory<IPTVRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<XtreamApiService> apiServiceProvider;

  private final Provider<DynamicXtreamApiService> dynamicApiServiceProvider;

  private final Provider<AppDatabase> databaseProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<M3UParser> m3uParserProvider;

  private final Provider<EPGParser> epgParserProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Only stores the providers and builds no dependency here, so a provider can be bound before the
   * value behind it can be created.
   */
  public RepositoryModule_ProvideIPTVRepositoryFactory(Provider<Context> contextProvider,
      Provider<XtreamApiService> apiServiceProvider,
      Provider<DynamicXtreamApiService> dynamicApiServiceProvider,
      Provider<AppDatabase> databaseProvider, Provider<PreferencesManager> preferencesManagerProvider,
      Provider<M3UParser> m3uParserProvider, Provider<EPGParser> epgParserProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.contextProvider = contextProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
    this.databaseProvider = databaseProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.m3uParserProvider = m3uParserProvider;
    this.epgParserProvider = epgParserProvider;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public IPTVRepository get() {
    // Arguments are passed by position and must stay in the module method's parameter order.
    return provideIPTVRepository(contextProvider.get(), apiServiceProvider.get(), dynamicApiServiceProvider.get(), databaseProvider.get(), preferencesManagerProvider.get(), m3uParserProvider.get(), epgParserProvider.get(), okHttpClientProvider.get());
  }

  public static RepositoryModule_ProvideIPTVRepositoryFactory create(Provider<Context> contextProvider,
      Provider<XtreamApiService> apiServiceProvider,
      Provider<DynamicXtreamApiService> dynamicApiServiceProvider,
      Provider<AppDatabase> databaseProvider, Provider<PreferencesManager> preferencesManagerProvider,
      Provider<M3UParser> m3uParserProvider, Provider<EPGParser> epgParserProvider,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new RepositoryModule_ProvideIPTVRepositoryFactory(contextProvider, apiServiceProvider, dynamicApiServiceProvider, databaseProvider, preferencesManagerProvider, m3uParserProvider, epgParserProvider, okHttpClientProvider);
  }

  public static IPTVRepository provideIPTVRepository(Context context, XtreamApiService apiService,
      DynamicXtreamApiService dynamicApiService, AppDatabase database,
      PreferencesManager preferencesManager, M3UParser m3uParser, EPGParser epgParser,
      OkHttpClient okHttpClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // repository fails here rather than at its first use.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideIPTVRepository(context, apiService, dynamicApiService, database, preferencesManager, m3uParser, epgParser, okHttpClient));
  }
}
