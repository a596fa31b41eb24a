/*
 * Presents KeyModule.provide to Dagger as a Factory of Boolean. create always hands back the same
 * object, which InstanceHolder builds once when that holder class is first loaded.
 */
package com.valtaro.android.ui.screens.blueprints;

import dagger.internal.Factory;

public final class BlueprintInstallsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BlueprintInstallsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * Forwards to the module method, so the value returned is constant true.
   */
  public static boolean provide() {
    return BlueprintInstallsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BlueprintInstallsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BlueprintInstallsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
