/*
 * Makes ForumViewModel for Dagger: get draws an ApiService from the provider each time and passes
 * it to newInstance, which returns a freshly constructed view model.
 */
package com.valtaro.android.ui.screens.forum;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForumViewModel_Factory implements Factory<ForumViewModel> {
  private final Provider<ApiService> apiProvider;

  public ForumViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public ForumViewModel get() {
    return newInstance(apiProvider.get());
  }

  /**
   * create just wraps the given provider; it does not call it.
   */
  public static ForumViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new ForumViewModel_Factory(apiProvider);
  }

  public static ForumViewModel newInstance(ApiService api) {
    return new ForumViewModel(api);
  }
}
