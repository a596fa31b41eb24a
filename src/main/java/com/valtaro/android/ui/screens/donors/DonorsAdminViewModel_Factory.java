/*
 * Creates DonorsAdminViewModel for Dagger; get asks apiProvider for an ApiService and passes it to
 * newInstance, which calls the constructor, so each get yields a new view model.
 */
package com.valtaro.android.ui.screens.donors;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DonorsAdminViewModel_Factory implements Factory<DonorsAdminViewModel> {
  private final Provider<ApiService> apiProvider;

  public DonorsAdminViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public DonorsAdminViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static DonorsAdminViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new DonorsAdminViewModel_Factory(apiProvider);
  }

  /**
   * Static, so a caller already holding an ApiService can build one without a factory instance.
   */
  public static DonorsAdminViewModel newInstance(ApiService api) {
    return new DonorsAdminViewModel(api);
  }
}
