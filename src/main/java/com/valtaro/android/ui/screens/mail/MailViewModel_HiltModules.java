/*
 * Registers MailViewModel in two Dagger map multibindings that use its class as the key:
 * BindsModule maps it to the injected view model as a ViewModel, and KeyModule maps it to the
 * constant true.
 */
package com.valtaro.android.ui.screens.mail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MailViewModel_HiltModules {
  private MailViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MailViewModel.class)
    public abstract ViewModel binds(MailViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
