/*
 * Adds ServerCreateViewModel to two Dagger map multibindings keyed lazily by its class. KeyModule
 * maps the key to true, and BindsModule maps it to the injected view model typed as ViewModel.
 */
package com.valtaro.android.ui.screens.servercreate;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServerCreateViewModel_HiltModules {
  private ServerCreateViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(ServerCreateViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    /**
     * Private constructor: Dagger reads the abstract binding method and never instantiates this
     * module.
     */
    private BindsModule() {}

    @Binds
    @IntoMap
    @LazyClassKey(ServerCreateViewModel.class)
    public abstract ViewModel binds(ServerCreateViewModel vm);
  }
}
