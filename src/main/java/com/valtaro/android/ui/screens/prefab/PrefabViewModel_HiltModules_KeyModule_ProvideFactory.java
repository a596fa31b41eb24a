/*
 * Supplies the true entry from PrefabViewModel_HiltModules.KeyModule as a Dagger Factory of
 * Boolean; the factory holds no state, so create returns one shared instance built when
 * InstanceHolder is first used.
 */
package com.valtaro.android.ui.screens.prefab;

import dagger.internal.Factory;

public final class PrefabViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PrefabViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PrefabViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PrefabViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrefabViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
