/*
 * Copies the host activity, its context and assets into GameActivity's static fields, then derives
 * game-to-view scale factors from the fixed game size and the view size.
 */
package app.core.host;

import android.app.Activity;
import android.util.DisplayMetrics;

import app.engine.DeviceConfig;
import app.engine.host.GameActivity;
import platform.device.Locale2;

/**
 * Hands the host activity to the engine: its context and assets, and the device sizes.
 */
public class ActivityHolder {
   public static void setActivity(Activity activity) {
      GameActivity.activity = activity;
      GameActivity.context = activity;
      GameActivity.assets = activity.getAssets();
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      DeviceConfig.layoutWidth = (float)metrics.widthPixels;
      DeviceConfig.layoutHeight = (float)metrics.heightPixels;
      // Game pixels per view pixel: a 480 by 640 view with the 240 by 320 game size gives 0.5 on
      // both axes.
      DeviceConfig.scaleFactorX = (float)DeviceConfig.screenWidth / DeviceConfig.layoutWidth;
      DeviceConfig.scaleFactorY = (float)DeviceConfig.screenHeight / DeviceConfig.layoutHeight;
      // A width of 240 or less gives 0, up to 320 gives 1, anything wider 2.
      Locale2.resolution = DeviceConfig.screenWidth <= 240 ? 0 : (DeviceConfig.screenWidth <= 320 ? 1 : 2);
   }
}
