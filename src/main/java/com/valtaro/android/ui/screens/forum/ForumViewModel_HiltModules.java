/*
 * Declares ForumViewModel's Dagger map entries: BindsModule binds the injected instance to
 * ViewModel and KeyModule contributes true, both keyed by ForumViewModel.class.
 */
package com.valtaro.android.ui.screens.forum;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ForumViewModel_HiltModules {
  private ForumViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ForumViewModel.class)
    public abstract ViewModel binds(ForumViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ForumViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
