/*
 * Dagger factory that builds ELTBLERepositoryDual from a BLEClientDual and a SavedStateHandle. On
 * every call, get() asks both providers in that order and constructs a new repository. create
 * wraps the providers, and newInstance skips them for callers that already hold both values.
 */
package com.NorneRel.Device.ELT.repository;

import androidx.lifecycle.SavedStateHandle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ELTBLERepositoryDual_Factory implements Factory<ELTBLERepositoryDual> {
  private final Provider<BLEClientDual> bleClientProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ELTBLERepositoryDual_Factory(Provider<BLEClientDual> bleClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.bleClientProvider = bleClientProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ELTBLERepositoryDual get() {
    // Whether the client is shared across repositories depends on how its provider is scoped, not
    // on this factory.
    return newInstance(bleClientProvider.get(), savedStateHandleProvider.get());
  }

  public static ELTBLERepositoryDual_Factory create(Provider<BLEClientDual> bleClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ELTBLERepositoryDual_Factory(bleClientProvider, savedStateHandleProvider);
  }

  public static ELTBLERepositoryDual newInstance(BLEClientDual bleClient,
      SavedStateHandle savedStateHandle) {
    return new ELTBLERepositoryDual(bleClient, savedStateHandle);
  }
}
