/*
 * Produces BazaarViewModel objects for Dagger. get asks the held ApiService provider for a service
 * on every call and passes it to newInstance, so each call constructs a separate view model.
 */
package com.valtaro.android.ui.screens.bazaar;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BazaarViewModel_Factory implements Factory<BazaarViewModel> {
  private final Provider<ApiService> apiProvider;

  public BazaarViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BazaarViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Holds the provider without invoking it, which defers any ApiService lookup until get is
   * called.
   */
  public static BazaarViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new BazaarViewModel_Factory(apiProvider);
  }

  public static BazaarViewModel newInstance(ApiService api) {
    return new BazaarViewModel(api);
  }
}
