/*
 * Wraps KeyModule's constant true in a Boolean Factory; create() hands out one shared instance
 * from a nested holder class, which the JVM initializes on first use, so no locking is needed.
 */
package com.valtaro.android.ui.screens.items;

import dagger.internal.Factory;

public final class ItemCatalogViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ItemCatalogViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ItemCatalogViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final ItemCatalogViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ItemCatalogViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
