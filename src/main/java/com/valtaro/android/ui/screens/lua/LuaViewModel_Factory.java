/*
 * Creates LuaViewModel objects for the Dagger graph; get() asks the provider for an ApiService on
 * each call and passes it to newInstance, which other code can also call directly with a service
 * it already holds.
 */
package com.valtaro.android.ui.screens.lua;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LuaViewModel_Factory implements Factory<LuaViewModel> {
  private final Provider<ApiService> apiProvider;

  public LuaViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public LuaViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static LuaViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new LuaViewModel_Factory(apiProvider);
  }

  public static LuaViewModel newInstance(ApiService api) {
    return new LuaViewModel(api);
  }
}
