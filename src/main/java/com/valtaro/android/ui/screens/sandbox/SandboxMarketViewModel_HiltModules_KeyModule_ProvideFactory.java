/*
 * Presents KeyModule.provide() as a stateless Factory<Boolean>. create() returns the lazily built
 * singleton, and get() boxes the true from provide().
 */
package com.valtaro.android.ui.screens.sandbox;

import dagger.internal.Factory;

public final class SandboxMarketViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SandboxMarketViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    // Delegates to the module method, so the value has a single source.
    return SandboxMarketViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SandboxMarketViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SandboxMarketViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
