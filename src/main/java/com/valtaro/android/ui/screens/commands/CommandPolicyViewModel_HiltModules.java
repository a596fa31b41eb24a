/*
 * Registers CommandPolicyViewModel with Hilt's view model lookup through two Dagger modules whose
 * map entries are keyed lazily by the class. BindsModule puts the injected instance into a
 * ViewModel map, and KeyModule adds a matching marker entry.
 */
package com.valtaro.android.ui.screens.commands;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CommandPolicyViewModel_HiltModules {
  private CommandPolicyViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CommandPolicyViewModel.class)
    public abstract ViewModel binds(CommandPolicyViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CommandPolicyViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters here; the constant true carries no further information.
      return true;
    }
  }
}
