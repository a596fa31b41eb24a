/*
 * Creates AuditViewModel instances for Dagger, fetching the ApiService it needs from a stored
 * provider.
 */
package com.valtaro.android.ui.screens.tenantaudit;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuditViewModel_Factory implements Factory<AuditViewModel> {
  private final Provider<ApiService> apiProvider;

  public AuditViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public AuditViewModel get() {
    // Every call constructs a new AuditViewModel and asks the provider for a service again, rather
    // than caching one.
    return newInstance(apiProvider.get());
  }

  public static AuditViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new AuditViewModel_Factory(apiProvider);
  }

  public static AuditViewModel newInstance(ApiService api) {
    return new AuditViewModel(api);
  }
}
