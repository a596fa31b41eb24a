/*
 * Adds FileBrowserViewModel to two Dagger map multibindings keyed by its class: BindsModule
 * supplies the view model itself as a ViewModel, KeyModule supplies the constant true.
 */
package com.valtaro.android.ui.screens.files;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class FileBrowserViewModel_HiltModules {
  private FileBrowserViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(FileBrowserViewModel.class)
    public abstract ViewModel binds(FileBrowserViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Static, so Dagger never needs a KeyModule instance; the private constructor keeps it that
     * way.
     */
    @Provides
    @IntoMap
    @LazyClassKey(FileBrowserViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
