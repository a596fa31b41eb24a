/*
 * Adapts the constant true from PermissionsViewModel_HiltModules.KeyModule to Dagger's
 * Factory<Boolean> form. create always returns the same holder-held instance, since get just
 * delegates to the static provide.
 */
package com.valtaro.android.ui.screens.permissions;

import dagger.internal.Factory;

public final class PermissionsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // This autoboxes the primitive, and the boolean is the same on every call.
    return provide();
  }

  public static PermissionsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return PermissionsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final PermissionsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PermissionsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
