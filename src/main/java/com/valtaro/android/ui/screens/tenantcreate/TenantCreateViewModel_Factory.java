/*
 * Creates TenantCreateViewModel instances for Dagger; the ApiService it depends on is pulled from
 * a stored provider each time a view model is built.
 */
package com.valtaro.android.ui.screens.tenantcreate;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TenantCreateViewModel_Factory implements Factory<TenantCreateViewModel> {
  private final Provider<ApiService> apiProvider;

  public TenantCreateViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public TenantCreateViewModel get() {
    // Returns a new view model per call, and the provider is queried anew, so whether the service
    // is shared depends on that provider.
    return newInstance(apiProvider.get());
  }

  public static TenantCreateViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new TenantCreateViewModel_Factory(apiProvider);
  }

  public static TenantCreateViewModel newInstance(ApiService api) {
    return new TenantCreateViewModel(api);
  }
}
