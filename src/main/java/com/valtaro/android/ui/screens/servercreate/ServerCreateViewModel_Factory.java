/*
 * Creates ServerCreateViewModel objects for Dagger. get() obtains an ApiService from the stored
 * provider and hands it to newInstance, which invokes the constructor, so each get() call gives a
 * fresh view model.
 */
package com.valtaro.android.ui.screens.servercreate;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ServerCreateViewModel_Factory implements Factory<ServerCreateViewModel> {
  private final Provider<ApiService> apiProvider;

  public ServerCreateViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ServerCreateViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static ServerCreateViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ServerCreateViewModel_Factory(apiProvider);
  }

  public static ServerCreateViewModel newInstance(ApiService api) {
    // Lets callers build the view model directly when they already hold an ApiService, bypassing
    // the provider.
    return new ServerCreateViewModel(api);
  }
}
