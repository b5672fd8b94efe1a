/*
 * Registers FMTViewModel with Hilt's view model lookup: KeyModule adds the class name to the key
 * set, and BindsModule puts FMTViewModel into the view model map under that same string. The two
 * string literals must therefore stay identical.
 */
package com.NorneRel.Device.FMT.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FMTViewModel_HiltModules {
  /**
   * Not instantiable; only the nested modules are used.
   */
  private FMTViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provide() {
      return "com.NorneRel.Device.FMT.viewmodel.FMTViewModel";
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("com.NorneRel.Device.FMT.viewmodel.FMTViewModel")
    public abstract ViewModel binds(FMTViewModel vm);
  }
}
