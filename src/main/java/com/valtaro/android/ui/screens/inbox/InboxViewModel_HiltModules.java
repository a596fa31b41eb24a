/*
 * Registers InboxViewModel in Dagger map multibindings: BindsModule exposes the instance as a
 * ViewModel, KeyModule adds true, both under the InboxViewModel class key.
 */
package com.valtaro.android.ui.screens.inbox;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class InboxViewModel_HiltModules {
  /**
   * Private constructor: the class only groups the two modules and cannot be instantiated from
   * outside.
   */
  private InboxViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(InboxViewModel.class)
    public abstract ViewModel binds(InboxViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(InboxViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
