/*
 * Supplies BackupViewModel objects for injection. The factory holds an ApiService provider and
 * calls it on every get(), building a new view model around the returned service each time.
 */
package com.valtaro.android.ui.screens.backup;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BackupViewModel_Factory implements Factory<BackupViewModel> {
  private final Provider<ApiService> apiProvider;

  public BackupViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BackupViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static BackupViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new BackupViewModel_Factory(apiProvider);
  }

  /**
   * Static entry point for callers that already hold an ApiService and need no provider.
   */
  public static BackupViewModel newInstance(ApiService api) {
    return new BackupViewModel(api);
  }
}
