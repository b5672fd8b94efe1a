/*
 * Dagger factory that builds ELTBLERepository from a BLEClient, taken from the FMT repository
 * package, and a SavedStateHandle. On each call, get() reads both providers and constructs a fresh
 * repository, and newInstance does the same from values the caller already has.
 */
package com.NorneRel.Device.ELT.repository;

import androidx.lifecycle.SavedStateHandle;

import com.NorneRel.Device.FMT.repository.BLEClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ELTBLERepository_Factory implements Factory<ELTBLERepository> {
  private final Provider<BLEClient> bleClientProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  public ELTBLERepository_Factory(Provider<BLEClient> bleClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    this.bleClientProvider = bleClientProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
  }

  @Override
  public ELTBLERepository get() {
    return newInstance(bleClientProvider.get(), savedStateHandleProvider.get());
  }

  public static ELTBLERepository_Factory create(Provider<BLEClient> bleClientProvider,
      Provider<SavedStateHandle> savedStateHandleProvider) {
    return new ELTBLERepository_Factory(bleClientProvider, savedStateHandleProvider);
  }

  /**
   * The argument order matches the repository constructor, with the client first and the saved
   * state second.
   */
  public static ELTBLERepository newInstance(BLEClient bleClient,
      SavedStateHandle savedStateHandle) {
    return new ELTBLERepository(bleClient, savedStateHandle);
  }
}
