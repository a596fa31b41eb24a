/*
 * Registers MembersViewModel with Dagger through two map contributions keyed lazily by its class,
 * so both the view model and a true marker are reachable by that key.
 */
package com.valtaro.android.ui.screens.members;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MembersViewModel_HiltModules {
  private MembersViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * This binding is abstract, so the map value is whatever the MembersViewModel binding
     * produces.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MembersViewModel.class)
    public abstract ViewModel binds(MembersViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MembersViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
