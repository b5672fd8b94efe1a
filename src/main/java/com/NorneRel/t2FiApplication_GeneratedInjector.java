/*
 * Declares the one method that injects a t2FiApplication instance.
 */
package com.NorneRel;

public interface t2FiApplication_GeneratedInjector {
  void injectt2FiApplication(t2FiApplication t2FiApplication);
}
