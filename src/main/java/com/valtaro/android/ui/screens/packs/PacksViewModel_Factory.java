/*
 * Builds PacksViewModel for Dagger from two providers, one for ApiService and one for the kotlinx
 * Json instance. get resolves both and passes them to newInstance, and the static create and
 * newInstance let callers build the factory or the view model directly.
 */
package com.valtaro.android.ui.screens.packs;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.serialization.json.Json;

public final class PacksViewModel_Factory implements Factory<PacksViewModel> {
  private final Provider<ApiService> apiProvider;

  private final Provider<Json> jsonProvider;

  public PacksViewModel_Factory(Provider<ApiService> apiProvider, Provider<Json> jsonProvider) {
    this.apiProvider = apiProvider;
    this.jsonProvider = jsonProvider;
  }

  @Override
  public PacksViewModel get() {
    // Both providers are resolved on every call, api first and then json, so each get returns a
    // new view model.
    return newInstance(apiProvider.get(), jsonProvider.get());
  }

  public static PacksViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Json> jsonProvider) {
    return new PacksViewModel_Factory(apiProvider, jsonProvider);
  }

  public static PacksViewModel newInstance(ApiService api, Json json) {
    return new PacksViewModel(api, json);
  }
}
