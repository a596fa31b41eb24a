/*
 * Puts SchedulerViewModel into Hilt's view model maps under a lazily evaluated class key.
 * BindsModule binds the instance as a ViewModel, and KeyModule adds a marker entry so the class
 * can be found by that key.
 */
package com.valtaro.android.ui.screens.console;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SchedulerViewModel_HiltModules {
  private SchedulerViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SchedulerViewModel.class)
    public abstract ViewModel binds(SchedulerViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SchedulerViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters; the constant true carries no other meaning.
      return true;
    }
  }
}
