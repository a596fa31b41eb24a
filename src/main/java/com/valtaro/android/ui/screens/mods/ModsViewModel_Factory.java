/*
 * Builds ModsViewModel objects for Dagger from two providers, one for ApiService and one for
 * Context. get() reads both on each call and hands them to newInstance in that order.
 */
package com.valtaro.android.ui.screens.mods;

import android.content.Context;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ModsViewModel_Factory implements Factory<ModsViewModel> {
  private final Provider<ApiService> apiProvider;

  /**
   * Read on every get(), so which Context instance arrives depends on the binding behind this
   * provider.
   */
  private final Provider<Context> contextProvider;

  public ModsViewModel_Factory(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ModsViewModel get() {
    return newInstance(apiProvider.get(), contextProvider.get());
  }

  public static ModsViewModel_Factory create(Provider<ApiService> apiProvider,
      Provider<Context> contextProvider) {
    return new ModsViewModel_Factory(apiProvider, contextProvider);
  }

  public static ModsViewModel newInstance(ApiService api, Context context) {
    return new ModsViewModel(api, context);
  }
}
