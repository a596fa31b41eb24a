/*
 * Presents the KeyModule's constant true for TenantCreateViewModel as a Dagger Factory; one
 * stateless instance is shared by every caller of create().
 */
package com.valtaro.android.ui.screens.tenantcreate;

import dagger.internal.Factory;

public final class TenantCreateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static TenantCreateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return TenantCreateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Initialized by the JVM on first access to this holder class, which happens inside create().
   */
  private static final class InstanceHolder {
    private static final TenantCreateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TenantCreateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
