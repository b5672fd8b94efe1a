/*
 * Declares the one method through which dependencies are injected into an FMTActivity.
 */
package com.NorneRel.Device.FMT.ui;

public interface FMTActivity_GeneratedInjector {
  void injectFMTActivity(FMTActivity fMTActivity);
}
