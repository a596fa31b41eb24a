/*
 * Builds CommandPolicyViewModel objects for Dagger: get resolves an ApiService from the held
 * provider and hands it to newInstance. The static create and newInstance helpers let wiring code
 * build the factory or the view model directly.
 */
package com.valtaro.android.ui.screens.commands;

import com.valtaro.android.network.ApiService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CommandPolicyViewModel_Factory implements Factory<CommandPolicyViewModel> {
  private final Provider<ApiService> apiProvider;

  public CommandPolicyViewModel_Factory(Provider<ApiService> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public CommandPolicyViewModel get() {
    // The provider is asked again on every call, so each view model gets whatever ApiService
    // instance that provider yields at that moment.
    return newInstance(apiProvider.get());
  }

  public static CommandPolicyViewModel_Factory create(Provider<ApiService> apiProvider) {
    return new CommandPolicyViewModel_Factory(apiProvider);
  }

  public static CommandPolicyViewModel newInstance(ApiService api) {
    return new CommandPolicyViewModel(api);
  }
}
