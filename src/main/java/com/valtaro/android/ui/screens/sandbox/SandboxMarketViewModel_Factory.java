/*
 * Produces SandboxMarketViewModel instances for Dagger. get() pulls an ApiService from the held
 * provider and calls newInstance with it, so each request yields a new view model built on that
 * service.
 */
package com.valtaro.android.ui.screens.sandbox;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SandboxMarketViewModel_Factory implements Factory<SandboxMarketViewModel> {
  private final Provider<ApiService> apiProvider;

  public SandboxMarketViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SandboxMarketViewModel get() {
    // A provider lookup runs on every call; this factory caches nothing.
    return newInstance(apiProvider.get());
  }

  public static SandboxMarketViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new SandboxMarketViewModel_Factory(apiProvider);
  }

  public static SandboxMarketViewModel newInstance(ApiService api) {
    return new SandboxMarketViewModel(api);
  }
}
