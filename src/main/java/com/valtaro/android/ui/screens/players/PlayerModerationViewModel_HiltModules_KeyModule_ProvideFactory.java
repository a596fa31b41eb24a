/*
 * Serves the true map entry from PlayerModerationViewModel_HiltModules.KeyModule through Dagger's
 * Factory interface; get and the static provide both end in KeyModule.provide, and create reuses
 * one holder-kept instance.
 */
package com.valtaro.android.ui.screens.players;

import dagger.internal.Factory;

public final class PlayerModerationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlayerModerationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayerModerationViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PlayerModerationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerModerationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
