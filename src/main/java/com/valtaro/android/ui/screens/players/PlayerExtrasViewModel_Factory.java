/*
 * Creates PlayerExtrasViewModel instances for Dagger: get pulls an ApiService from the held
 * provider and hands it to newInstance, which calls the constructor, and create only wraps a
 * provider in a new factory.
 */
package com.valtaro.android.ui.screens.players;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerExtrasViewModel_Factory implements Factory<PlayerExtrasViewModel> {
  private final Provider<ApiService> apiProvider;

  public PlayerExtrasViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PlayerExtrasViewModel get() {
    // A new view model comes back on every call.
    return newInstance(apiProvider.get());
  }

  public static PlayerExtrasViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new PlayerExtrasViewModel_Factory(apiProvider);
  }

  public static PlayerExtrasViewModel newInstance(ApiService api) {
    return new PlayerExtrasViewModel(api);
  }
}
