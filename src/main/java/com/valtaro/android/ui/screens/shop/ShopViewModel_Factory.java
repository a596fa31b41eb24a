/*
 * Creates ShopViewModel instances for Dagger, taking the ApiService dependency from a stored
 * provider.
 */
package com.valtaro.android.ui.screens.shop;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopViewModel_Factory implements Factory<ShopViewModel> {
  private final Provider<ApiService> apiProvider;

  public ShopViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ShopViewModel get() {
    // Each get() builds a new view model and asks the provider again, so how ApiService instances
    // are shared depends on that provider.
    return newInstance(apiProvider.get());
  }

  public static ShopViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ShopViewModel_Factory(apiProvider);
  }

  public static ShopViewModel newInstance(ApiService api) {
    return new ShopViewModel(api);
  }
}
