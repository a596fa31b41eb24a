/*
 * Constructs PermissionsViewModel for Dagger from a held ApiService provider. get resolves the
 * provider on every call and passes the result to newInstance, so each call yields a new view
 * model.
 */
package com.valtaro.android.ui.screens.permissions;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PermissionsViewModel_Factory implements Factory<PermissionsViewModel> {
  private final Provider<ApiService> apiProvider;

  public PermissionsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PermissionsViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * create only wraps the provider, and nothing is resolved until get runs.
   */
  public static PermissionsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new PermissionsViewModel_Factory(apiProvider);
  }

  public static PermissionsViewModel newInstance(ApiService api) {
    return new PermissionsViewModel(api);
  }
}
