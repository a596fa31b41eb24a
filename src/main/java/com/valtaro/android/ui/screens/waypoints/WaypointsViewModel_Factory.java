/*
 * Builds WaypointsViewModel objects for Dagger: get() asks the stored provider for an ApiService
 * on each call and passes it to newInstance, while create() only wraps a provider without
 * resolving it.
 */
package com.valtaro.android.ui.screens.waypoints;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WaypointsViewModel_Factory implements Factory<WaypointsViewModel> {
  private final Provider<ApiService> apiProvider;

  public WaypointsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public WaypointsViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static WaypointsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new WaypointsViewModel_Factory(apiProvider);
  }

  /**
   * Calls the constructor directly, so callers that already hold an ApiService can skip the
   * provider.
   */
  public static WaypointsViewModel newInstance(ApiService api) {
    return new WaypointsViewModel(api);
  }
}
