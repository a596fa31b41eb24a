/*
 * Builds DiscordConfigViewModel instances for Dagger: get pulls an ApiService from the stored
 * provider on each call and hands it to newInstance, so every get returns a fresh view model.
 */
package com.valtaro.android.ui.screens.discord;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DiscordConfigViewModel_Factory implements Factory<DiscordConfigViewModel> {
  /**
   * Resolved lazily inside get, not at construction.
   */
  private final Provider<ApiService> apiProvider;

  public DiscordConfigViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DiscordConfigViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static DiscordConfigViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new DiscordConfigViewModel_Factory(apiProvider);
  }

  public static DiscordConfigViewModel newInstance(ApiService api) {
    return new DiscordConfigViewModel(api);
  }
}
