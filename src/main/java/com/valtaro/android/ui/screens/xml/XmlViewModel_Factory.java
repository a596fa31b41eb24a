/*
 * Builds XmlViewModel objects for Dagger: get() requests an ApiService from the stored provider on
 * every call and hands it to newInstance, while create() just stores a provider.
 */
package com.valtaro.android.ui.screens.xml;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class XmlViewModel_Factory implements Factory<XmlViewModel> {
  private final Provider<ApiService> apiProvider;

  public XmlViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public XmlViewModel get() {
    return newInstance(apiProvider.get());
  }

  public static XmlViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new XmlViewModel_Factory(apiProvider);
  }

  /**
   * Calls the constructor directly for callers that already hold an ApiService.
   */
  public static XmlViewModel newInstance(ApiService api) {
    return new XmlViewModel(api);
  }
}
