/*
 * Builds PlayersViewModel objects for Dagger from two dependencies, an ApiService and a
 * SteamAvatarResolver, each held behind its own provider. get fetches both and passes them to
 * newInstance in constructor order; create wraps a pair of providers.
 */
package com.valtaro.android.ui.screens.players;

import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.SteamAvatarResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayersViewModel_Factory implements Factory<PlayersViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SteamAvatarResolver> steamAvatarsProvider;

  public PlayersViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    this.apiProvider = apiProvider;
    this.steamAvatarsProvider = steamAvatarsProvider;
  }

  @Override
  public PlayersViewModel get() {
    // Both providers are queried on every call, ApiService first, and a new view model is returned
    // each time.
    return newInstance(apiProvider.get(), steamAvatarsProvider.get());
  }

  public static PlayersViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    return new PlayersViewModel_Factory(apiProvider, steamAvatarsProvider);
  }

  public static PlayersViewModel newInstance(ApiService api, SteamAvatarResolver steamAvatars) {
    return new PlayersViewModel(api, steamAvatars);
  }
}
