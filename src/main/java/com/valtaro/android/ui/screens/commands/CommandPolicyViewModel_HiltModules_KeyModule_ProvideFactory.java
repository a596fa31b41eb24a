/*
 * Exposes KeyModule's marker value as a Dagger Factory by forwarding to the module's static
 * provide method. Because it holds no state, one shared instance is handed out through a holder
 * class.
 */
package com.valtaro.android.ui.screens.commands;

import dagger.internal.Factory;

public final class CommandPolicyViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CommandPolicyViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CommandPolicyViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access, so the singleton is created lazily and only
   * once.
   */
  private static final class InstanceHolder {
    private static final CommandPolicyViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CommandPolicyViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
