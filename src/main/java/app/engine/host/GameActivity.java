/*
 * Holds the host activity, context and assets in static fields for the engine and records the run
 * state in DeviceConfig.appState: 0 once started, 1 once stopped or destroyed.
 */
package app.engine.host;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;

import app.core.host.ActivityHolder;
import app.engine.DeviceConfig;

/**
 * The MIDlet the game runs as, over the Android activity that hosts it.
 */
public class GameActivity {
   public static Activity activity;
   public static Context context;
   public static AssetManager assets;

   public void start() {
      DeviceConfig.appState = 0;
      this.startApp();
   }

   public void startApp() {
   }

   public void stop() {
      DeviceConfig.appState = 1;
   }

   public void initialize() {
      // Fills the static fields only while context is still null, so repeated calls change
      // nothing.
      if(context == null) {
         ActivityHolder.setActivity(activity);
      }
   }

   public void notifyDestroyed() {
      DeviceConfig.appState = 1;
      if(activity != null) {
         activity.finish();
      }
   }
}
