/*
 * Makes MonitorViewModel objects for Dagger. get() takes an ApiService from the provider each time
 * and forwards it through newInstance to the constructor.
 */
package com.valtaro.android.ui.screens.monitor;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitorViewModel_Factory implements Factory<MonitorViewModel> {
  private final Provider<ApiService> apiProvider;

  public MonitorViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MonitorViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static MonitorViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new MonitorViewModel_Factory(apiProvider);
  }

  /**
   * Gives a direct construction path for callers that already have an ApiService in hand.
   */
  public static MonitorViewModel newInstance(ApiService api) {
    return new MonitorViewModel(api);
  }
}
