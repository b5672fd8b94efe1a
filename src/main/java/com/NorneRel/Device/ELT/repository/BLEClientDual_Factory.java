/*
 * Dagger factory for BLEClientDual. get() takes a Context from the provider and passes it to the
 * constructor, while the static newInstance builds a client from a Context the caller already
 * holds.
 */
package com.NorneRel.Device.ELT.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BLEClientDual_Factory implements Factory<BLEClientDual> {
  private final Provider<Context> appContextProvider;

  public BLEClientDual_Factory(Provider<Context> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  @Override
  public BLEClientDual get() {
    // The provider is asked again on every call, and each call constructs a new client.
    return newInstance(appContextProvider.get());
  }

  public static BLEClientDual_Factory create(Provider<Context> appContextProvider) {
    return new BLEClientDual_Factory(appContextProvider);
  }

  public static BLEClientDual newInstance(Context appContext) {
    return new BLEClientDual(appContext);
  }
}
