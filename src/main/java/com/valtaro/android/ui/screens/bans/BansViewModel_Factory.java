/*
 * Supplies BansViewModel objects through Dagger's Factory interface. Each call to get asks the
 * stored ApiService provider for a service and passes it to newInstance, which constructs a new
 * view model every time.
 */
package com.valtaro.android.ui.screens.bans;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BansViewModel_Factory implements Factory<BansViewModel> {
  private final Provider<ApiService> apiProvider;

  public BansViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BansViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Wraps the provider without calling it, so no ApiService is requested until get runs.
   */
  public static BansViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new BansViewModel_Factory(apiProvider);
  }

  public static BansViewModel newInstance(ApiService api) {
    return new BansViewModel(api);
  }
}
