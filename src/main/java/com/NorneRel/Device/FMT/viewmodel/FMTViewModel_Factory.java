/*
 * Supplies FMTViewModel instances to Dagger. It holds one Provider for each constructor argument.
 * get asks every provider for a value and passes the values to newInstance, which calls the
 * constructor, in this order: BLE repository, database repository, saved state handle, cloud
 * repository.
 */
package com.NorneRel.Device.FMT.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.NorneRel.Device.FMT.repository.FMTBLERepository;
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository;
import com.lorvinix.api.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FMTViewModel_Factory implements Factory<FMTViewModel> {
  private final Provider<FMTBLERepository> bleRepoProvider;

  private final Provider<FMTDBRepository> dbRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CloudRepository> repoProvider;

  public FMTViewModel_Factory(Provider<FMTBLERepository> bleRepoProvider,
      Provider<FMTDBRepository> dbRepoProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CloudRepository> repoProvider) {
    this.bleRepoProvider = bleRepoProvider;
    this.dbRepoProvider = dbRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public FMTViewModel get() {
    // The providers are read on every call, so each get builds a new FMTViewModel; whether the
    // repositories it receives are shared depends on how those providers are bound.
    return newInstance(bleRepoProvider.get(), dbRepoProvider.get(), savedStateHandleProvider.get(), repoProvider.get());
  }

  public static FMTViewModel_Factory create(Provider<FMTBLERepository> bleRepoProvider,
      Provider<FMTDBRepository> dbRepoProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CloudRepository> repoProvider) {
    // Static entry point that wraps the four providers without resolving any of them yet.
    return new FMTViewModel_Factory(bleRepoProvider, dbRepoProvider, savedStateHandleProvider, repoProvider);
  }

  public static FMTViewModel newInstance(FMTBLERepository bleRepo, FMTDBRepository dbRepo,
      SavedStateHandle savedStateHandle, CloudRepository repo) {
    // Builds a view model from dependencies that are already resolved, without going through the
    // providers.
    return new FMTViewModel(bleRepo, dbRepo, savedStateHandle, repo);
  }
}
