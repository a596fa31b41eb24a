/*
 * Builds RegionBackupsViewModel objects for Dagger: get() asks the stored provider for an
 * ApiService and passes it to newInstance, which calls the constructor, so each get() call returns
 * a separate view model.
 */
package com.valtaro.android.ui.screens.regionbackups;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RegionBackupsViewModel_Factory implements Factory<RegionBackupsViewModel> {
  private final Provider<ApiService> apiProvider;

  public RegionBackupsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public RegionBackupsViewModel get() {
    // The ApiService is looked up again on each call rather than kept in this factory.
    return newInstance(apiProvider.get());
  }

  public static RegionBackupsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new RegionBackupsViewModel_Factory(apiProvider);
  }

  public static RegionBackupsViewModel newInstance(ApiService api) {
    return new RegionBackupsViewModel(api);
  }
}
