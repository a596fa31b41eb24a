/*
 * Produces MonitorBackupsViewModel objects for Dagger. Each get() obtains an ApiService from the
 * injected provider and delegates to newInstance, so repeated calls return distinct view models.
 */
package com.valtaro.android.ui.screens.monitor;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitorBackupsViewModel_Factory implements Factory<MonitorBackupsViewModel> {
  private final Provider<ApiService> apiProvider;

  public MonitorBackupsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MonitorBackupsViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * Wraps the given provider without reading it; the ApiService is fetched only when get() runs.
   */
  public static MonitorBackupsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new MonitorBackupsViewModel_Factory(apiProvider);
  }

  public static MonitorBackupsViewModel newInstance(ApiService api) {
    return new MonitorBackupsViewModel(api);
  }
}
