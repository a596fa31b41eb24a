/*
 * Creates WalletsViewModel instances for Dagger, obtaining the ApiService dependency from a stored
 * provider when each one is built.
 */
package com.valtaro.android.ui.screens.wallets;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WalletsViewModel_Factory implements Factory<WalletsViewModel> {
  private final Provider<ApiService> apiProvider;

  public WalletsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WalletsViewModel get() {
    // Each call yields a fresh WalletsViewModel and asks the provider again, so service sharing is
    // governed by that provider.
    return newInstance(apiProvider.get());
  }

  public static WalletsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new WalletsViewModel_Factory(apiProvider);
  }

  public static WalletsViewModel newInstance(ApiService api) {
    return new WalletsViewModel(api);
  }
}
