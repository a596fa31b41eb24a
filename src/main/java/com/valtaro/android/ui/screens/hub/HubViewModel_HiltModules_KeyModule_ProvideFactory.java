/*
 * Serves KeyModule's true value through one shared Factory<Boolean>: create returns the held
 * instance, get delegates to provide.
 */
package com.valtaro.android.ui.screens.hub;

import dagger.internal.Factory;

public final class HubViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static HubViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return HubViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder idiom defers building INSTANCE until create first runs.
   */
  private static final class InstanceHolder {
    private static final HubViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new HubViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
