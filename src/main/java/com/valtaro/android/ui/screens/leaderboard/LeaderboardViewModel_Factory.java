/*
 * Creates LeaderboardViewModel objects for the Dagger graph from an ApiService and a
 * SteamAvatarResolver, each held behind its own Provider; get() resolves both on every call, while
 * newInstance takes objects already in hand.
 */
package com.valtaro.android.ui.screens.leaderboard;

import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.SteamAvatarResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LeaderboardViewModel_Factory implements Factory<LeaderboardViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SteamAvatarResolver> steamAvatarsProvider;

  public LeaderboardViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    this.apiProvider = apiProvider;
    this.steamAvatarsProvider = steamAvatarsProvider;
  }

  @Override
  public LeaderboardViewModel get() {
    // Arguments go in constructor order, service then avatar resolver; whether two view models
    // share these objects depends on the providers' scopes, not on this factory.
    return newInstance(apiProvider.get(), steamAvatarsProvider.get());
  }

  public static LeaderboardViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    return new LeaderboardViewModel_Factory(apiProvider, steamAvatarsProvider);
  }

  public static LeaderboardViewModel newInstance(ApiService api,
      SteamAvatarResolver steamAvatars) {
    return new LeaderboardViewModel(api, steamAvatars);
  }
}
