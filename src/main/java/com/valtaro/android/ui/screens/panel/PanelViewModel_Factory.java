/*
 * Builds PanelViewModel for Dagger. The factory keeps an ApiService provider, and each get
 * resolves it and constructs a new view model through newInstance, which create-built factories
 * and direct callers share.
 */
package com.valtaro.android.ui.screens.panel;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PanelViewModel_Factory implements Factory<PanelViewModel> {
  private final Provider<ApiService> apiProvider;

  public PanelViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PanelViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static PanelViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new PanelViewModel_Factory(apiProvider);
  }

  public static PanelViewModel newInstance(ApiService api) {
    // The caller supplies the ApiService directly, so no provider is involved on this path.
    return new PanelViewModel(api);
  }
}
