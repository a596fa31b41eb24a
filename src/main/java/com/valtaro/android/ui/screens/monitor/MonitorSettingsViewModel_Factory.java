/*
 * Creates MonitorSettingsViewModel objects for Dagger. Every get() pulls an ApiService from the
 * stored provider and passes it to newInstance, which calls the constructor.
 */
package com.valtaro.android.ui.screens.monitor;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MonitorSettingsViewModel_Factory implements Factory<MonitorSettingsViewModel> {
  /**
   * Not read at construction time; each get() queries it anew.
   */
  private final Provider<ApiService> apiProvider;

  public MonitorSettingsViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MonitorSettingsViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static MonitorSettingsViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new MonitorSettingsViewModel_Factory(apiProvider);
  }

  public static MonitorSettingsViewModel newInstance(ApiService api) {
    return new MonitorSettingsViewModel(api);
  }
}
