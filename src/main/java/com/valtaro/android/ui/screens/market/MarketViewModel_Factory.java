/*
 * Supplies MarketViewModel objects to Dagger. get() reads one ApiService from the stored provider
 * and forwards it to newInstance, so each call builds a separate view model.
 */
package com.valtaro.android.ui.screens.market;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MarketViewModel_Factory implements Factory<MarketViewModel> {
  private final Provider<ApiService> apiProvider;

  public MarketViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MarketViewModel get() {
    // The provider is queried on every call rather than cached here.
    return newInstance(apiProvider.get());
  }

  public static MarketViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new MarketViewModel_Factory(apiProvider);
  }

  public static MarketViewModel newInstance(ApiService api) {
    return new MarketViewModel(api);
  }
}
