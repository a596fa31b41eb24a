/*
 * Registers ConsoleViewModel in Hilt's view model maps using a lazily evaluated class key.
 * BindsModule binds the instance as a ViewModel, and KeyModule supplies the matching marker entry.
 */
package com.valtaro.android.ui.screens.console;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ConsoleViewModel_HiltModules {
  private ConsoleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ConsoleViewModel.class)
    public abstract ViewModel binds(ConsoleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ConsoleViewModel.class)
    public static boolean provide() {
      // The true value only marks the key as present.
      return true;
    }
  }
}
