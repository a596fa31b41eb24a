/*
 * Creates SleuthViewModel instances for Dagger, resolving ApiService through the stored provider
 * at the moment each one is built.
 */
package com.valtaro.android.ui.screens.sleuth;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SleuthViewModel_Factory implements Factory<SleuthViewModel> {
  private final Provider<ApiService> apiProvider;

  public SleuthViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SleuthViewModel get() {
    // A fresh view model comes back on every call, and the provider is queried each time rather
    // than once.
    return newInstance(apiProvider.get());
  }

  public static SleuthViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new SleuthViewModel_Factory(apiProvider);
  }

  public static SleuthViewModel newInstance(ApiService api) {
    return new SleuthViewModel(api);
  }
}
