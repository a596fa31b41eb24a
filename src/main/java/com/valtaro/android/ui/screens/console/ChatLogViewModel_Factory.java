/*
 * Creates ChatLogViewModel instances for Dagger: get pulls an ApiService from the stored provider
 * and passes it to newInstance. The static create and newInstance helpers allow wiring without
 * calling the constructor.
 */
package com.valtaro.android.ui.screens.console;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChatLogViewModel_Factory implements Factory<ChatLogViewModel> {
  private final Provider<ApiService> apiProvider;

  public ChatLogViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ChatLogViewModel get() {
    // A new view model is built on each call, with the ApiService fetched from the provider each
    // time.
    return newInstance(apiProvider.get());
  }

  public static ChatLogViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ChatLogViewModel_Factory(apiProvider);
  }

  public static ChatLogViewModel newInstance(ApiService api) {
    return new ChatLogViewModel(api);
  }
}
