/*
 * Creates PlayerDrilldownViewModel objects from an ApiService provider and a SteamAvatarResolver
 * provider held in final fields. Each get() call pulls one value from each provider and passes
 * both to the constructor, so repeated calls build distinct view models. create() stores
 * providers, while newInstance() bypasses them when the caller already has the dependencies.
 */
package com.valtaro.android.ui.screens.analytics;

import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.SteamAvatarResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerDrilldownViewModel_Factory implements Factory<PlayerDrilldownViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SteamAvatarResolver> steamAvatarsProvider;

  public PlayerDrilldownViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    this.apiProvider = apiProvider;
    this.steamAvatarsProvider = steamAvatarsProvider;
  }

  @Override
  public PlayerDrilldownViewModel get() {
    // Both providers are queried on every call; whether the dependencies are shared across view
    // models rests on how those providers are scoped, not on this factory.
    return newInstance(apiProvider.get(), steamAvatarsProvider.get());
  }

  public static PlayerDrilldownViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    return new PlayerDrilldownViewModel_Factory(apiProvider, steamAvatarsProvider);
  }

  public static PlayerDrilldownViewModel newInstance(ApiService api,
      SteamAvatarResolver steamAvatars) {
    return new PlayerDrilldownViewModel(api, steamAvatars);
  }
}
