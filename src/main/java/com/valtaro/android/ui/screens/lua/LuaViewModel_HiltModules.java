/*
 * Registers LuaViewModel in two Dagger map multibindings under its class key: BindsModule
 * contributes the injected LuaViewModel as a ViewModel, and KeyModule contributes true for that
 * key.
 */
package com.valtaro.android.ui.screens.lua;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LuaViewModel_HiltModules {
  /**
   * Never instantiated; the nested modules carry the bindings.
   */
  private LuaViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LuaViewModel.class)
    public abstract ViewModel binds(LuaViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LuaViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
