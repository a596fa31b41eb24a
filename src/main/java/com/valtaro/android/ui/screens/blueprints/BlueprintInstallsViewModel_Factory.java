/*
 * Creates BlueprintInstallsViewModel objects for Dagger. get asks the stored provider for an
 * ApiService on each call and passes it to newInstance, so every call yields a new view model
 * rather than a cached one.
 */
package com.valtaro.android.ui.screens.blueprints;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BlueprintInstallsViewModel_Factory implements Factory<BlueprintInstallsViewModel> {
  private final Provider<ApiService> apiProvider;

  public BlueprintInstallsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BlueprintInstallsViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Keeps the provider unresolved at creation time, so the ApiService is obtained only inside get.
   */
  public static BlueprintInstallsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new BlueprintInstallsViewModel_Factory(apiProvider);
  }

  public static BlueprintInstallsViewModel newInstance(ApiService api) {
    return new BlueprintInstallsViewModel(api);
  }
}
