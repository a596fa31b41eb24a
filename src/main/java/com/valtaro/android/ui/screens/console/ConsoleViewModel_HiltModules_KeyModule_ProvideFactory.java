/*
 * Turns KeyModule's marker into a stateless Dagger Factory by delegating to the module's static
 * provide method. Every create call returns the same instance.
 */
package com.valtaro.android.ui.screens.console;

import dagger.internal.Factory;

public final class ConsoleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ConsoleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ConsoleViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The shared instance is built lazily the first time the holder class is initialized.
   */
  private static final class InstanceHolder {
    private static final ConsoleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ConsoleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
