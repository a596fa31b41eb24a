/*
 * Exposes the KeyModule's constant true for WalletsViewModel as a Dagger Factory and shares one
 * instance, since the factory holds no state.
 */
package com.valtaro.android.ui.screens.wallets;

import dagger.internal.Factory;

public final class WalletsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static WalletsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return WalletsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class idiom: INSTANCE is created when create() first reads this class.
   */
  private static final class InstanceHolder {
    private static final WalletsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WalletsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
