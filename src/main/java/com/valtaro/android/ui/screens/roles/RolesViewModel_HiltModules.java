/*
 * Adds RolesViewModel to two Dagger map multibindings under a lazy class key. KeyModule puts true
 * under that key, and BindsModule puts the injected RolesViewModel there as a ViewModel.
 */
package com.valtaro.android.ui.screens.roles;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class RolesViewModel_HiltModules {
  private RolesViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(RolesViewModel.class)
    public static boolean provide() {
      // The value is always true; only the entry's presence under the class key matters.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(RolesViewModel.class)
    public abstract ViewModel binds(RolesViewModel vm);
  }
}
