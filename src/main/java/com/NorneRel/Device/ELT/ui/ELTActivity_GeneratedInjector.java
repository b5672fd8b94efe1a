/*
 * Declares the hook that injects dependencies into an ELTActivity instance.
 */
package com.NorneRel.Device.ELT.ui;

public interface ELTActivity_GeneratedInjector {
  void injectELTActivity(ELTActivity eltActivity);
}
