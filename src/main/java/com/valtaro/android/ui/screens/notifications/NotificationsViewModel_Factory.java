/*
 * Builds NotificationsViewModel instances for Dagger: the factory keeps a Provider of ApiService,
 * and each get pulls the dependency from it and hands it to the constructor through newInstance.
 */
package com.valtaro.android.ui.screens.notifications;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_Factory implements Factory<NotificationsViewModel> {
  private final Provider<ApiService> apiProvider;

  public NotificationsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NotificationsViewModel get() {
    // Each call builds a new view model; whether the ApiService is shared across calls depends on
    // how the provider is bound.
    return newInstance(apiProvider.get());
  }

  public static NotificationsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new NotificationsViewModel_Factory(apiProvider);
  }

  public static NotificationsViewModel newInstance(ApiService api) {
    return new NotificationsViewModel(api);
  }
}
