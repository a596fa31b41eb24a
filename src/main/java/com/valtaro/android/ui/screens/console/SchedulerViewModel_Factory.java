/*
 * Builds SchedulerViewModel instances for Dagger: get asks the stored provider for an ApiService
 * and passes it to newInstance. The static create and newInstance helpers support wiring without
 * direct constructor calls.
 */
package com.valtaro.android.ui.screens.console;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SchedulerViewModel_Factory implements Factory<SchedulerViewModel> {
  private final Provider<ApiService> apiProvider;

  public SchedulerViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SchedulerViewModel get() {
    // Each call yields a new view model, and the ApiService is fetched from the provider each
    // time.
    return newInstance(apiProvider.get());
  }

  public static SchedulerViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new SchedulerViewModel_Factory(apiProvider);
  }

  public static SchedulerViewModel newInstance(ApiService api) {
    return new SchedulerViewModel(api);
  }
}
