/*
 * Application base that owns the singleton component and injects the application at the start of
 * onCreate. componentManager builds the component through the supplier when generatedComponent is
 * first called, and hiltInternalInject makes that first call.
 */
package com.NorneRel;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base class for t2FiApplication, as hilt-compiler writes it for a @HiltAndroidApp: holds the
 * SingletonC component (Daggert2FiApplication_HiltComponents_SingletonC, made by dagger-compiler) and
 * injects the application before its onCreate runs.
 */
public abstract class Hilt_t2FiApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // The application context module is given this application, which is what
      // @ApplicationContext bindings such as FMTDBRepository's receive.
      return Daggert2FiApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_t2FiApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    // Injection comes before super.onCreate, so a subclass's fields are set once its own call to
    // super.onCreate returns.
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    if (!injected) {
      // The flag is set before injecting, so a second call does nothing.
      injected = true;
      ((t2FiApplication_GeneratedInjector) generatedComponent()).injectt2FiApplication(UnsafeCasts.<t2FiApplication>unsafeCast(this));
    }
  }
}
