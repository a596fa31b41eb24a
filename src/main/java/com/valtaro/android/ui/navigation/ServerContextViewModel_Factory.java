/*
 * Builds ServerContextViewModel objects for injection. Each get() call asks the stored ApiService
 * provider for a value and passes it to the constructor, so the provider's own scoping decides
 * whether view models share one ApiService.
 */
package com.valtaro.android.ui.navigation;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerContextViewModel_Factory implements Factory<ServerContextViewModel> {
  private final Provider<ApiService> apiProvider;

  public ServerContextViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ServerContextViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static ServerContextViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ServerContextViewModel_Factory(apiProvider);
  }

  /**
   * Lets a caller that already holds an ApiService construct the view model directly, without a
   * provider.
   */
  public static ServerContextViewModel newInstance(ApiService api) {
    return new ServerContextViewModel(api);
  }
}
