/*
 * Turns KeyModule.provide() into a Factory<Boolean>. create() always returns the same holder
 * instance, and get() delegates to provide(), which yields true.
 */
package com.valtaro.android.ui.screens.sandbox;

import dagger.internal.Factory;

public final class SandboxCodeDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SandboxCodeDetailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // One instance is enough, since the factory keeps no fields.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SandboxCodeDetailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final SandboxCodeDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SandboxCodeDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
