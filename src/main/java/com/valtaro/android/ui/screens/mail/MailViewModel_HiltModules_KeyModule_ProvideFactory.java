/*
 * Presents KeyModule's constant true as a Boolean Factory; since the factory has no fields,
 * create() always returns the one instance held by the nested holder class, built on its first
 * access.
 */
package com.valtaro.android.ui.screens.mail;

import dagger.internal.Factory;

public final class MailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MailViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MailViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
