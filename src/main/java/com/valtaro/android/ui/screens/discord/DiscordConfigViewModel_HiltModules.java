/*
 * Dagger modules that register DiscordConfigViewModel: BindsModule puts the instance into a
 * multibound ViewModel map, and KeyModule puts true under the same class key.
 */
package com.valtaro.android.ui.screens.discord;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DiscordConfigViewModel_HiltModules {
  private DiscordConfigViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * LazyClassKey keys the entry by class name, so the class is loaded only when the entry is
     * read.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DiscordConfigViewModel.class)
    public abstract ViewModel binds(DiscordConfigViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DiscordConfigViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
