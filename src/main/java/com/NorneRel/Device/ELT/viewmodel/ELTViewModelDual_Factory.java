/*
 * Dagger factory for ELTViewModelDual. The view model takes two BLE repositories, ELTBLERepository
 * and ELTBLERepositoryDual, along with the FMT database repository, a SavedStateHandle and the
 * cloud repository. The constructor only stores the five providers, and create is the static entry
 * that wraps them without building anything yet. get() reads each provider in field order and
 * hands the values to newInstance, which calls the view model constructor directly.
 */
package com.NorneRel.Device.ELT.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.NorneRel.Device.ELT.repository.ELTBLERepository;
import com.NorneRel.Device.ELT.repository.ELTBLERepositoryDual;
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository;
import com.lorvinix.api.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ELTViewModelDual_Factory implements Factory<ELTViewModelDual> {
  private final Provider<ELTBLERepository> bleRepoProvider;

  private final Provider<ELTBLERepositoryDual> bleRepoRightProvider;

  private final Provider<FMTDBRepository> dbRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CloudRepository> repoProvider;

  public ELTViewModelDual_Factory(Provider<ELTBLERepository> bleRepoProvider,
      Provider<ELTBLERepositoryDual> bleRepoRightProvider,
      Provider<FMTDBRepository> dbRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CloudRepository> repoProvider) {
    this.bleRepoProvider = bleRepoProvider;
    this.bleRepoRightProvider = bleRepoRightProvider;
    this.dbRepoProvider = dbRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ELTViewModelDual get() {
    // Each call asks every provider again and builds a new view model. The arguments must follow
    // the ELTViewModelDual constructor order: bleRepo, bleRepoRight, dbRepo, savedStateHandle,
    // repo.
    return newInstance(bleRepoProvider.get(), bleRepoRightProvider.get(), dbRepoProvider.get(), savedStateHandleProvider.get(), repoProvider.get());
  }

  public static ELTViewModelDual_Factory create(Provider<ELTBLERepository> bleRepoProvider,
      Provider<ELTBLERepositoryDual> bleRepoRightProvider,
      Provider<FMTDBRepository> dbRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CloudRepository> repoProvider) {
    return new ELTViewModelDual_Factory(bleRepoProvider, bleRepoRightProvider, dbRepoProvider, savedStateHandleProvider, repoProvider);
  }

  public static ELTViewModelDual newInstance(ELTBLERepository bleRepo,
      ELTBLERepositoryDual bleRepoRight, FMTDBRepository dbRepo, SavedStateHandle savedStateHandle,
      CloudRepository repo) {
    return new ELTViewModelDual(bleRepo, bleRepoRight, dbRepo, savedStateHandle, repo);
  }
}
