/*
 * Dagger factory for ELTViewModel, the single-repository counterpart of ELTViewModelDual_Factory.
 * It needs one ELTBLERepository, the FMT database repository, a SavedStateHandle and the cloud
 * repository. The constructor only stores the four providers, and create wraps them without
 * building anything.
 */
package com.NorneRel.Device.ELT.viewmodel;

import androidx.lifecycle.SavedStateHandle;

import com.NorneRel.Device.ELT.repository.ELTBLERepository;
import com.NorneRel.Device.FMT.repository.roomdb.FMTDBRepository;
import com.lorvinix.api.CloudRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ELTViewModel_Factory implements Factory<ELTViewModel> {
  private final Provider<ELTBLERepository> bleRepoProvider;

  private final Provider<FMTDBRepository> dbRepoProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  private final Provider<CloudRepository> repoProvider;

  public ELTViewModel_Factory(Provider<ELTBLERepository> bleRepoProvider,
      Provider<FMTDBRepository> dbRepoProvider, Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CloudRepository> repoProvider) {
    this.bleRepoProvider = bleRepoProvider;
    this.dbRepoProvider = dbRepoProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.repoProvider = repoProvider;
  }

  @Override
  public ELTViewModel get() {
    // Every call reads all four providers in field order and constructs a new view model. The
    // values must line up with the ELTViewModel constructor order: bleRepo, dbRepo,
    // savedStateHandle, repo.
    return newInstance(bleRepoProvider.get(), dbRepoProvider.get(), savedStateHandleProvider.get(), repoProvider.get());
  }

  public static ELTViewModel_Factory create(Provider<ELTBLERepository> bleRepoProvider,
      Provider<FMTDBRepository> dbRepoProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<CloudRepository> repoProvider) {
    return new ELTViewModel_Factory(bleRepoProvider, dbRepoProvider, savedStateHandleProvider, repoProvider);
  }

  public static ELTViewModel newInstance(ELTBLERepository bleRepo, FMTDBRepository dbRepo,
      SavedStateHandle savedStateHandle, CloudRepository repo) {
    return new ELTViewModel(bleRepo, dbRepo, savedStateHandle, repo);
  }
}
