/*
 * Adds PlayerModerationViewModel to two Dagger class-keyed maps: BindsModule binds the concrete
 * view model as a ViewModel entry, and KeyModule adds true for the same key.
 */
package com.valtaro.android.ui.screens.players;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PlayerModerationViewModel_HiltModules {
  private PlayerModerationViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Abstract with no body: Binds tells Dagger to reuse the PlayerModerationViewModel binding as
     * the ViewModel value.
     */
    @Binds
    @IntoMap
    @LazyClassKey(PlayerModerationViewModel.class)
    public abstract ViewModel binds(PlayerModerationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PlayerModerationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
