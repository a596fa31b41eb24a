/*
 * Creates MembersViewModel objects on demand for Dagger. Each get() takes a fresh ApiService from
 * the provider and passes it through newInstance to the constructor.
 */
package com.valtaro.android.ui.screens.members;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MembersViewModel_Factory implements Factory<MembersViewModel> {
  private final Provider<ApiService> apiProvider;

  public MembersViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public MembersViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static MembersViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new MembersViewModel_Factory(apiProvider);
  }

  /**
   * Builds the view model directly when the caller already holds an ApiService.
   */
  public static MembersViewModel newInstance(ApiService api) {
    return new MembersViewModel(api);
  }
}
