/*
 * Supplies the ELTViewModelDual key string as a Dagger factory. create() returns one shared
 * instance kept in a nested holder class and built on first use. provide() forwards to
 * KeyModule.provide(), and Dagger's null check throws if that call returns null.
 */
package com.NorneRel.Device.ELT.viewmodel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ELTViewModelDual_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static ELTViewModelDual_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ELTViewModelDual_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final ELTViewModelDual_HiltModules_KeyModule_ProvideFactory INSTANCE = new ELTViewModelDual_HiltModules_KeyModule_ProvideFactory();
  }
}
