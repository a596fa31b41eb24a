/*
 * Creates BulkActionsViewModel instances for Dagger, passing each one an ApiService drawn from the
 * held provider; create wraps a provider and newInstance builds from an ApiService already in
 * hand.
 */
package com.valtaro.android.ui.screens.players;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BulkActionsViewModel_Factory implements Factory<BulkActionsViewModel> {
  private final Provider<ApiService> apiProvider;

  public BulkActionsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BulkActionsViewModel get() {
    // Each call builds a fresh view model, using whatever ApiService the provider returns at that
    // moment.
    return newInstance(apiProvider.get());
  }

  public static BulkActionsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new BulkActionsViewModel_Factory(apiProvider);
  }

  public static BulkActionsViewModel newInstance(ApiService api) {
    return new BulkActionsViewModel(api);
  }
}
