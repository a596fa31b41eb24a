/*
 * Produces FileBrowserViewModel objects: Dagger calls get, which fetches an ApiService from
 * apiProvider and forwards it to newInstance for construction, giving a new view model per call.
 */
package com.valtaro.android.ui.screens.files;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileBrowserViewModel_Factory implements Factory<FileBrowserViewModel> {
  /**
   * Held as a Provider so the ApiService is fetched at get time.
   */
  private final Provider<ApiService> apiProvider;

  public FileBrowserViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public FileBrowserViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static FileBrowserViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new FileBrowserViewModel_Factory(apiProvider);
  }

  public static FileBrowserViewModel newInstance(ApiService api) {
    return new FileBrowserViewModel(api);
  }
}
