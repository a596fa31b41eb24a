/*
 * Wraps the constant from PacksViewModel_HiltModules.KeyModule.provide as a Factory<Boolean>.
 * create hands out one shared instance because the factory keeps no state, and get boxes the
 * primitive result.
 */
package com.valtaro.android.ui.screens.packs;

import dagger.internal.Factory;

public final class PacksViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static PacksViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PacksViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * The holder class delays building this single instance until create first touches it, and
     * class initialization makes that happen once.
     */
    private static final PacksViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PacksViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
