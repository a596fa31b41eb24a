/*
 * Registers ClaimsViewModel in two Hilt map bindings, each keyed lazily by its class. BindsModule
 * maps the key to the view model as a ViewModel, and KeyModule maps the same key to true.
 */
package com.valtaro.android.ui.screens.claims;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClaimsViewModel_HiltModules {
  private ClaimsViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(
        ClaimsViewModel.class
    )
    public abstract ViewModel binds(ClaimsViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is the constant true, so this entry carries no data beyond the key itself.
     */
    @Provides
    @IntoMap
    @LazyClassKey(
        ClaimsViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
