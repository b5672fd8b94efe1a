/*
 * Dagger factory for the view model key string. create returns one shared instance, which
 * InstanceHolder creates lazily, and get delegates to provide, which rejects a null result from
 * KeyModule.provide.
 */
package com.NorneRel.Device.FMT.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FMTViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static FMTViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(FMTViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final FMTViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new FMTViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
