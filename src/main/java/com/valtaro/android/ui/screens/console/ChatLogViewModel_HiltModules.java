/*
 * Enters ChatLogViewModel into Hilt's view model maps under a lazily evaluated class key.
 * BindsModule maps the instance to the ViewModel type, and KeyModule contributes a presence marker
 * under the same key.
 */
package com.valtaro.android.ui.screens.console;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ChatLogViewModel_HiltModules {
  private ChatLogViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ChatLogViewModel.class)
    public abstract ViewModel binds(ChatLogViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ChatLogViewModel.class)
    public static boolean provide() {
      // This marker has no meaning beyond showing that the class is registered.
      return true;
    }
  }
}
