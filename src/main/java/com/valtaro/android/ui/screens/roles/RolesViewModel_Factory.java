/*
 * Creates RolesViewModel instances for Dagger. get() takes an ApiService from the injected
 * provider and hands it to newInstance, so every get() produces a distinct view model.
 */
package com.valtaro.android.ui.screens.roles;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RolesViewModel_Factory implements Factory<RolesViewModel> {
  private final Provider<ApiService> apiProvider;

  public RolesViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RolesViewModel get() {
    // Each call fetches the ApiService from the provider again.
    return newInstance(apiProvider.get());
  }

  public static RolesViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new RolesViewModel_Factory(apiProvider);
  }

  public static RolesViewModel newInstance(ApiService api) {
    return new RolesViewModel(api);
  }
}
