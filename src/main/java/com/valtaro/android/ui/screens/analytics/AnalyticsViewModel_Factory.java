/*
 * Produces AnalyticsViewModel objects wired with an ApiService and a SteamAvatarResolver. The
 * factory keeps one provider for each. Every get() call asks both providers for values, so each
 * new view model receives whatever those providers yield at that moment. create() wraps existing
 * providers, while newInstance() accepts ready objects.
 */
package com.valtaro.android.ui.screens.analytics;

import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.SteamAvatarResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AnalyticsViewModel_Factory implements Factory<AnalyticsViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SteamAvatarResolver> steamAvatarsProvider;

  public AnalyticsViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    this.apiProvider = apiProvider;
    this.steamAvatarsProvider = steamAvatarsProvider;
  }

  @Override
  public AnalyticsViewModel get() {
    // Arguments are taken in constructor order, api first and then steamAvatars, so swapping the
    // providers would fail to compile rather than mix them up.
    return newInstance(apiProvider.get(), steamAvatarsProvider.get());
  }

  public static AnalyticsViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    return new AnalyticsViewModel_Factory(apiProvider, steamAvatarsProvider);
  }

  public static AnalyticsViewModel newInstance(ApiService api,
      SteamAvatarResolver steamAvatars) {
    return new AnalyticsViewModel(api, steamAvatars);
  }
}
