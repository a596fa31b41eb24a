/*
 * Registers BansViewModel in two Hilt multibinding maps, each keyed lazily by its class.
 * BindsModule maps that key to the view model itself, typed as ViewModel, and KeyModule maps the
 * same key to the constant true.
 */
package com.valtaro.android.ui.screens.bans;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class BansViewModel_HiltModules {
  private BansViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The abstract method has no body: the binding passes the injected BansViewModel through as
     * the map value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(
        BansViewModel.class
    )
    public abstract ViewModel binds(BansViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(
        BansViewModel.class
    )
    public static boolean provide() {
      return true;
    }
  }
}
