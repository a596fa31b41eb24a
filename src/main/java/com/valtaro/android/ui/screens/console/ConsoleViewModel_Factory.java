/*
 * Produces ConsoleViewModel objects for Dagger from two providers. Each get resolves an ApiService
 * and a SessionManager and passes both to the constructor through newInstance. The static create
 * and newInstance helpers let wiring code skip this class's constructor.
 */
package com.valtaro.android.ui.screens.console;

import com.valtaro.android.auth.SessionManager;
import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConsoleViewModel_Factory implements Factory<ConsoleViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<SessionManager> sessionProvider;

  public ConsoleViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionProvider) {
    this.apiProvider = apiProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public ConsoleViewModel get() {
    // The arguments follow the constructor's order, API first and session second. Both providers
    // are queried on each call, so every view model receives whatever each one currently yields.
    return newInstance(apiProvider.get(), sessionProvider.get());
  }

  public static ConsoleViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<SessionManager> sessionProvider) {
    return new ConsoleViewModel_Factory(apiProvider, sessionProvider);
  }

  public static ConsoleViewModel newInstance(ApiService api, SessionManager session) {
    return new ConsoleViewModel(api, session);
  }
}
