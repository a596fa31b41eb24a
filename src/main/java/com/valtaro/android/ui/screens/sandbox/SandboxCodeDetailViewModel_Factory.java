/*
 * Supplies SandboxCodeDetailViewModel instances to Dagger. get() reads an ApiService from the
 * injected provider and passes it to newInstance. create() builds the factory, and newInstance
 * constructs the view model directly from an ApiService already in hand.
 */
package com.valtaro.android.ui.screens.sandbox;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SandboxCodeDetailViewModel_Factory implements Factory<SandboxCodeDetailViewModel> {
  /**
   * A Provider is kept instead of an ApiService, so the lookup waits until a view model is
   * requested.
   */
  private final Provider<ApiService> apiProvider;

  public SandboxCodeDetailViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public SandboxCodeDetailViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static SandboxCodeDetailViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new SandboxCodeDetailViewModel_Factory(apiProvider);
  }

  public static SandboxCodeDetailViewModel newInstance(ApiService api) {
    return new SandboxCodeDetailViewModel(api);
  }
}
