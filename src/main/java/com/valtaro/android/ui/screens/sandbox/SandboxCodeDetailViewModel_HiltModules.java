/*
 * Registers SandboxCodeDetailViewModel in two Dagger map multibindings keyed lazily by its class.
 * KeyModule contributes true under the key, and BindsModule contributes the view model instance
 * upcast to ViewModel.
 */
package com.valtaro.android.ui.screens.sandbox;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SandboxCodeDetailViewModel_HiltModules {
  private SandboxCodeDetailViewModel_HiltModules() {}

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {}

    @Provides
    @IntoMap
    @LazyClassKey(SandboxCodeDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {}

    /**
     * Because this method is abstract, Dagger reuses the existing SandboxCodeDetailViewModel
     * binding as the map value and never calls a method body.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SandboxCodeDetailViewModel.class)
    public abstract ViewModel binds(SandboxCodeDetailViewModel vm);
  }
}
