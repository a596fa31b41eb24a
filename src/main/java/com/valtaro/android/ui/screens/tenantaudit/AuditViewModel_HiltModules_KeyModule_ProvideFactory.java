/*
 * Serves the KeyModule's constant true for AuditViewModel as a Dagger Factory, using one shared
 * instance because the factory carries no state.
 */
package com.valtaro.android.ui.screens.tenantaudit;

import dagger.internal.Factory;

public final class AuditViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AuditViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AuditViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder class idiom: the JVM creates INSTANCE when create() first touches this class.
   */
  private static final class InstanceHolder {
    private static final AuditViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AuditViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
