/*
 * Creates ItemCatalogViewModel objects for the Dagger graph from a single ApiService dependency
 * held behind a Provider.
 */
package com.valtaro.android.ui.screens.items;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemCatalogViewModel_Factory implements Factory<ItemCatalogViewModel> {
  private final Provider<ApiService> apiProvider;

  public ItemCatalogViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ItemCatalogViewModel get() {
    // Reads the provider on each call, not at construction, so every get() returns a new view
    // model and the service is resolved only on demand.
    return newInstance(apiProvider.get());
  }

  public static ItemCatalogViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ItemCatalogViewModel_Factory(apiProvider);
  }

  public static ItemCatalogViewModel newInstance(ApiService api) {
    return new ItemCatalogViewModel(api);
  }
}
