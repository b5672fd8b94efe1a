/*
 * Base of FMTActivity that makes its Hilt activity component lazily and injects the activity a
 * single time. The listener added in the constructor fires during onCreate, so FMTActivity's
 * fields are injected by the time its call to super.onCreate returns. Both generatedComponent and
 * inject use the single ActivityComponentManager that componentManager creates.
 */
package com.NorneRel.Device.FMT.ui;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt's base class for FMTActivity, as hilt-compiler writes it for an @AndroidEntryPoint: the
 * activity gets its ActivityC component (injected once its context is available) and view models
 * come from Hilt's factory.
 */
public abstract class Hilt_FMTActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
  /**
   * Read first without the lock, so it is volatile to publish the finished manager to other
   * threads.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject, so the activity's fields are set only on its first call.
   */
  private boolean injected = false;

  Hilt_FMTActivity() {
    super();
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // A thread that waited for the lock finds the manager already made and does not make
        // another.
        if (componentManager == null) {
          componentManager = new ActivityComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((FMTActivity_GeneratedInjector) this.generatedComponent()).injectFMTActivity(UnsafeCasts.<FMTActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
