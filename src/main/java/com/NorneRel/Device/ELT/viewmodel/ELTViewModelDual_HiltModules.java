/*
 * Registers ELTViewModelDual with Hilt's view model map. BindsModule puts the instance into the
 * map under the class's full name, and KeyModule adds the same name to the key set. The two
 * strings must stay identical and must change with the class if it is renamed or moved.
 */
package com.NorneRel.Device.ELT.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ELTViewModelDual_HiltModules {
  private ELTViewModelDual_HiltModules() {
  }

  @Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap
    @StringKey("com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual")
    public abstract ViewModel binds(ELTViewModelDual vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet
    public static String provide() {
      return "com.NorneRel.Device.ELT.viewmodel.ELTViewModelDual";
    }
  }
}
