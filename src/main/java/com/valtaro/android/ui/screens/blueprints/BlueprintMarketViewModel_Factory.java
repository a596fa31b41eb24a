/*
 * Builds BlueprintMarketViewModel objects for Dagger. get asks the held ApiService provider for a
 * service on every call and passes it into newInstance, so each request constructs a separate view
 * model.
 */
package com.valtaro.android.ui.screens.blueprints;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlueprintMarketViewModel_Factory implements Factory<BlueprintMarketViewModel> {
  private final Provider<ApiService> apiProvider;

  public BlueprintMarketViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BlueprintMarketViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Only stores the provider; obtaining the ApiService is deferred until get is called.
   */
  public static BlueprintMarketViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new BlueprintMarketViewModel_Factory(apiProvider);
  }

  public static BlueprintMarketViewModel newInstance(ApiService api) {
    return new BlueprintMarketViewModel(api);
  }
}
