/*
 * Supplies ClaimsViewModel objects to Dagger. On each get it asks the stored provider for an
 * ApiService and passes it to newInstance, so every call constructs a new view model.
 */
package com.valtaro.android.ui.screens.claims;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClaimsViewModel_Factory implements Factory<ClaimsViewModel> {
  private final Provider<ApiService> apiProvider;

  public ClaimsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ClaimsViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Stores the provider unresolved; the ApiService is obtained only when get runs.
   */
  public static ClaimsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ClaimsViewModel_Factory(apiProvider);
  }

  public static ClaimsViewModel newInstance(ApiService api) {
    return new ClaimsViewModel(api);
  }
}
