/*
 * Builds HubViewModel instances: get resolves the ApiService through apiProvider at call time and
 * hands it to newInstance, so each call constructs a separate view model.
 */
package com.valtaro.android.ui.screens.hub;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HubViewModel_Factory implements Factory<HubViewModel> {
  private final Provider<ApiService> apiProvider;

  public HubViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public HubViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Only stores the provider; nothing is resolved until get.
   */
  public static HubViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new HubViewModel_Factory(apiProvider);
  }

  public static HubViewModel newInstance(ApiService api) {
    return new HubViewModel(api);
  }
}
