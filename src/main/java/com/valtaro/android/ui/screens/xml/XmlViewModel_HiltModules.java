/*
 * Registers XmlViewModel with Hilt's ViewModel multibinding maps under a lazy class key. KeyModule
 * contributes a true marker to a Boolean map, and BindsModule maps that same key to the injected
 * instance as a ViewModel.
 */
package com.valtaro.android.ui.screens.xml;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class XmlViewModel_HiltModules {
  private XmlViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(XmlViewModel.class)
    public static boolean provide() {
      // Only the key's presence matters; the value is a fixed marker.
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(XmlViewModel.class)
    public abstract ViewModel binds(XmlViewModel viewModel);
  }
}
