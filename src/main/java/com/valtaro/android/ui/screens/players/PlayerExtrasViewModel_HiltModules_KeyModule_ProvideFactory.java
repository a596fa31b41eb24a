/*
 * Wraps KeyModule.provide for PlayerExtrasViewModel as a Dagger Factory of Boolean that always
 * yields true; since it holds no state, create returns the single instance kept in InstanceHolder,
 * built on first use.
 */
package com.valtaro.android.ui.screens.players;

import dagger.internal.Factory;

public final class PlayerExtrasViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PlayerExtrasViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PlayerExtrasViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PlayerExtrasViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PlayerExtrasViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
