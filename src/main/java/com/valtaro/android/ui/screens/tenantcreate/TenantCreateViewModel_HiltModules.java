/*
 * Registers TenantCreateViewModel in two Dagger map multibindings keyed lazily by its class: one
 * entry maps the injected instance as a ViewModel, and the other maps a flag.
 */
package com.valtaro.android.ui.screens.tenantcreate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TenantCreateViewModel_HiltModules {
  private TenantCreateViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TenantCreateViewModel.class)
    public abstract ViewModel binds(TenantCreateViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is a constant true with no inputs, so this key entry can be supplied without
     * constructing a TenantCreateViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TenantCreateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
