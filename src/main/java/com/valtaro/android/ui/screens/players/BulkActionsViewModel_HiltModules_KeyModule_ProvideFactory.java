/*
 * Exposes KeyModule's boolean map entry for BulkActionsViewModel as a Dagger Factory; every
 * instance returns true, so create hands back one lazily built shared instance instead of making
 * new ones.
 */
package com.valtaro.android.ui.screens.players;

import dagger.internal.Factory;

public final class BulkActionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static BulkActionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return BulkActionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final BulkActionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new BulkActionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
