/*
 * Builds PlayerPortalViewModel for Dagger from an ApiService provider and a SessionManager
 * provider. get resolves both on each call and passes them to newInstance, which create-built
 * factories and direct callers share, so every get produces a new view model.
 */
package com.valtaro.android.ui.screens.playerportal;

import com.valtaro.android.auth.SessionManager;
import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayerPortalViewModel_Factory implements Factory<PlayerPortalViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionProvider;

  public PlayerPortalViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PlayerPortalViewModel get() {
    // The arguments follow constructor order, api first and session second; because the two
    // provider types differ, swapping them in create would not compile.
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static PlayerPortalViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionProvider) {
    return new PlayerPortalViewModel_Factory(apiProvider, sessionProvider);
  }

  public static PlayerPortalViewModel newInstance(ApiService api, SessionManager session) {
    return new PlayerPortalViewModel(api, session);
  }
}
