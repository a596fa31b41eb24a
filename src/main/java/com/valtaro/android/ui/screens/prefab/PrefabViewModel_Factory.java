/*
 * Creates PrefabViewModel instances for Dagger, taking an ApiService from the held provider on
 * each get call and passing it to the constructor through newInstance.
 */
package com.valtaro.android.ui.screens.prefab;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrefabViewModel_Factory implements Factory<PrefabViewModel> {
  private final Provider<ApiService> apiProvider;

  public PrefabViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PrefabViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static PrefabViewModel_Factory create(Provider<ApiService> apiProvider) {
    // Wraps the provider without calling it, so no ApiService is fetched until get runs.
    return new PrefabViewModel_Factory(apiProvider);
  }

  public static PrefabViewModel newInstance(ApiService api) {
    return new PrefabViewModel(api);
  }
}
