/*
 * A Service base that reports its own callbacks to a lifecycle registry, so observers can follow
 * the service's lifecycle.
 */
package com.quatenia.studio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle$Event;

public abstract class LifecycleService extends Service implements LifecycleProvider {
   /**
    * Every lifecycle event goes through this binding, and getLifecycle exposes its registry.
    */
   public final ChatViewBinding lifecycleRegistry = new ChatViewBinding(this);

   @Override
   public final LifecycleBase getLifecycle() {
      return (androidx.lifecycle.b) lifecycleRegistry.registry;
   }

   @Override
   public final IBinder onBind(Intent intent) {
      // Binding counts as a start. Returning null means clients get no binder.
      lifecycleRegistry.handleEvent(Lifecycle$Event.ON_START);
      return null;
   }

   @Override
   public void onCreate() {
      // The event is sent before super, so observers see CREATE before any subclass work that runs
      // after this call.
      lifecycleRegistry.handleEvent(Lifecycle$Event.ON_CREATE);
      super.onCreate();
   }

   @Override
   public void onDestroy() {
      // STOP is sent before DESTROY because the registry must pass through the stopped state
      // before it is destroyed.
      lifecycleRegistry.handleEvent(Lifecycle$Event.ON_STOP);
      lifecycleRegistry.handleEvent(Lifecycle$Event.ON_DESTROY);
      super.onDestroy();
   }

   @Override
   public final void onStart(Intent intent, int i) {
      lifecycleRegistry.handleEvent(Lifecycle$Event.ON_START);
      super.onStart(intent, i);
   }
}
