/*
 * Wraps KeyModule.provide() as a Factory<Boolean>, so the injector can read the constant true
 * entry for ServerContextViewModel. One holder-created instance is shared by all callers.
 */
package com.valtaro.android.ui.navigation;

import dagger.internal.Factory;

public final class ServerContextViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result into a Boolean to satisfy the Factory type.
    return provide();
  }

  public static ServerContextViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServerContextViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ServerContextViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerContextViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
