/*
 * Builds PlayerModerationViewModel objects for Dagger from one dependency, an ApiService: the
 * factory keeps a provider, and each get call takes the current ApiService from it and constructs
 * a new view model through newInstance.
 */
package com.valtaro.android.ui.screens.players;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerModerationViewModel_Factory implements Factory<PlayerModerationViewModel> {
  private final Provider<ApiService> apiProvider;

  public PlayerModerationViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PlayerModerationViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static PlayerModerationViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new PlayerModerationViewModel_Factory(apiProvider);
  }

  public static PlayerModerationViewModel newInstance(ApiService api) {
    return new PlayerModerationViewModel(api);
  }
}
