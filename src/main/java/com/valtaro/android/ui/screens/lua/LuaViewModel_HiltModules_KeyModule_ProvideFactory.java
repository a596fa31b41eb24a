/*
 * Exposes KeyModule's constant true through a stateless Boolean Factory whose single instance,
 * created on first use of the holder class, is returned by every create() call.
 */
package com.valtaro.android.ui.screens.lua;

import dagger.internal.Factory;

public final class LuaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static LuaViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return LuaViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final LuaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new LuaViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
