/*
 * Adapts KeyModule.provide() to Dagger's Factory of Boolean, returning constant true from get()
 * and one shared instance from create().
 */
package com.valtaro.android.ui.screens.xml;

import dagger.internal.Factory;

public final class XmlViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static XmlViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return XmlViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    /**
     * Built lazily on the first create() call through JVM class initialisation.
     */
    private static final XmlViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new XmlViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
