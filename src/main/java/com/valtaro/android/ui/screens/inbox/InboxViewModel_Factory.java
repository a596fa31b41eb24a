/*
 * Constructs InboxViewModel for Dagger: get takes an ApiService from apiProvider on every call and
 * passes it to newInstance, producing a new view model each time.
 */
package com.valtaro.android.ui.screens.inbox;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxViewModel_Factory implements Factory<InboxViewModel> {
  /**
   * Set once in the constructor and never replaced.
   */
  private final Provider<ApiService> apiProvider;

  public InboxViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public InboxViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static InboxViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new InboxViewModel_Factory(apiProvider);
  }

  public static InboxViewModel newInstance(ApiService api) {
    return new InboxViewModel(api);
  }
}
