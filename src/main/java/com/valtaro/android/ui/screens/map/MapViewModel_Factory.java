/*
 * Creates MapViewModel objects for the Dagger graph from an ApiService and a SteamAvatarResolver
 * held behind separate Providers; newInstance takes both objects directly, while get() first
 * resolves them.
 */
package com.valtaro.android.ui.screens.map;

import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.SteamAvatarResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MapViewModel_Factory implements Factory<MapViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SteamAvatarResolver> steamAvatarsProvider;

  public MapViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    this.apiProvider = apiProvider;
    this.steamAvatarsProvider = steamAvatarsProvider;
  }

  @Override
  public MapViewModel get() {
    // Both providers are consulted on every call, so each get() yields a new view model; sharing
    // of the dependencies rests on their providers' scopes.
    return newInstance(apiProvider.get(), steamAvatarsProvider.get());
  }

  public static MapViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    return new MapViewModel_Factory(apiProvider, steamAvatarsProvider);
  }

  public static MapViewModel newInstance(ApiService api, SteamAvatarResolver steamAvatars) {
    return new MapViewModel(api, steamAvatars);
  }
}
