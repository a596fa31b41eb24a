/*
 * Creates DashboardViewModel objects for Dagger from two providers. On each get it resolves an
 * ApiService and a SteamAvatarResolver and passes them to the constructor through newInstance. The
 * static create helper builds the factory from those providers, and newInstance allows direct
 * construction.
 */
package com.valtaro.android.ui.screens.dashboard;

import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.SteamAvatarResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DashboardViewModel_Factory implements Factory<DashboardViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SteamAvatarResolver> steamAvatarsProvider;

  public DashboardViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    this.apiProvider = apiProvider;
    this.steamAvatarsProvider = steamAvatarsProvider;
  }

  @Override
  public DashboardViewModel get() {
    // The arguments follow the constructor's order: the API service first, the avatar resolver
    // second. Both providers are queried on every call, so each new view model gets whatever
    // instances the providers return at that point.
    return newInstance(apiProvider.get(), steamAvatarsProvider.get());
  }

  public static DashboardViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    return new DashboardViewModel_Factory(apiProvider, steamAvatarsProvider);
  }

  public static DashboardViewModel newInstance(ApiService api, SteamAvatarResolver steamAvatars) {
    return new DashboardViewModel(api, steamAvatars);
  }
}
