/*
 * Wraps KeyModule.provide() in a Factory<Boolean> with no state. create() returns a single shared
 * instance, and get() returns the boxed true.
 */
package com.valtaro.android.ui.screens.servercreate;

import dagger.internal.Factory;

public final class ServerCreateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ServerCreateViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ServerCreateViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Created on the first create() call, when InstanceHolder is first loaded; class
     * initialisation makes that thread-safe.
     */
    private static final ServerCreateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServerCreateViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
