/*
 * Creates MailViewModel objects for the Dagger graph from an ApiService and a SteamAvatarResolver,
 * each behind its own Provider; get() resolves both per call and forwards them to newInstance.
 */
package com.valtaro.android.ui.screens.mail;

import com.valtaro.android.network.ApiService;
import com.valtaro.android.network.SteamAvatarResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MailViewModel_Factory implements Factory<MailViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SteamAvatarResolver> steamAvatarsProvider;

  public MailViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    this.apiProvider = apiProvider;
    this.steamAvatarsProvider = steamAvatarsProvider;
  }

  @Override
  public MailViewModel get() {
    // Each call builds a separate MailViewModel; the order of arguments must match the
    // constructor, service first, avatar resolver second.
    return newInstance(apiProvider.get(), steamAvatarsProvider.get());
  }

  public static MailViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SteamAvatarResolver> steamAvatarsProvider) {
    return new MailViewModel_Factory(apiProvider, steamAvatarsProvider);
  }

  public static MailViewModel newInstance(ApiService api, SteamAvatarResolver steamAvatars) {
    return new MailViewModel(api, steamAvatars);
  }
}
