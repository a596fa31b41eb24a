/*
 * Serves the true flag from PanelViewModel_HiltModules.KeyModule as a Factory<Boolean> through one
 * stateless shared instance returned by create. get and provide both delegate to the module
 * method.
 */
package com.valtaro.android.ui.screens.panel;

import dagger.internal.Factory;

public final class PanelViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PanelViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PanelViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * It is built lazily on first access to InstanceHolder, once per class loader.
     */
    private static final PanelViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PanelViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
