/*
 * Hooks HubViewModel into Dagger's class-keyed maps: BindsModule maps the class to the view model
 * instance, KeyModule maps the same class to true.
 */
package com.valtaro.android.ui.screens.hub;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class HubViewModel_HiltModules {
  private HubViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(HubViewModel.class)
    public abstract ViewModel binds(HubViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * LazyClassKey matches the BindsModule entry, so both maps share one key for HubViewModel.
     */
    @Provides
    @IntoMap
    @LazyClassKey(HubViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
