/*
 * Registers ServerContextViewModel in two maps keyed by its class. BindsModule puts the injected
 * view model into a ViewModel map, and KeyModule puts the constant true under the same key,
 * marking the class as available.
 */
package com.valtaro.android.ui.navigation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServerContextViewModel_HiltModules {
  private ServerContextViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ServerContextViewModel.class)
    public abstract ViewModel binds(ServerContextViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so entries in this map differ only by their class key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ServerContextViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
