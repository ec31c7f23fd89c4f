/*
 * Supplies the XtreamApiService binding by passing a DynamicXtreamApiService from its provider to
 * NetworkModule.provideXtreamApiService and null-checking what comes back.
 */
package com.zenravia.app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.zenravia.app.data.remote.api.DynamicXtreamApiService;
import com.zenravia.app.data.remote.api.XtreamApiService;

import javax.inject.Provider;

/**
 * XtreamApiService is derived from DynamicXtreamApiService rather than built from a client. The
 * dynamic service provider is queried on each get(), so sharing follows its scoping.
 */
public final class NetworkModule_ProvideXtreamApiServiceFactory implements Factory<XtreamApiService> {
  private final Provider<DynamicXtreamApiService> dynamicApiServiceProvider;

  public NetworkModule_ProvideXtreamApiServiceFactory(
      Provider<DynamicXtreamApiService> dynamicApiServiceProvider) {
    this.dynamicApiServiceProvider = dynamicApiServiceProvider;
  }

  @Override
  public XtreamApiService get() {
    // The dynamic service is fetched before the module call. DynamicXtreamApiService_Factory and
    // NetworkModule_ProvideDynamicXtreamApiServiceFactory both yield that type, so which one backs
    // this provider decides how it was built.
    return provideXtreamApiService(dynamicApiServiceProvider.get());
  }

  public static NetworkModule_ProvideXtreamApiServiceFactory create(
      Provider<DynamicXtreamApiService> dynamicApiServiceProvider) {
    return new NetworkModule_ProvideXtreamApiServiceFactory(dynamicApiServiceProvider);
  }

  public static XtreamApiService provideXtreamApiService(DynamicXtreamApiService dynamicApiService) {
    // checkNotNullFromProvides turns a null from the module into an exception here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideXtreamApiService(dynamicApiService));
  }
}
