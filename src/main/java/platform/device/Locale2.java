package platform.device;

import android.os.PowerManager;

import app.engine.DeviceConfig;

/**
 * Device and language settings: screen size and class, per-language data folders.
 */
public class Locale2 {
   public static PowerManager powerManager;
   public static PowerManager.WakeLock wakeLock;
   // 2 reserves 15 pixels of the screen height.
   public static int deviceType = 0;
   // Layout class: 0 small, 1 medium, 2 large.
   public static int resolution = 0;
   // Asset prefix of each language's data files.
   public static String[] dataPaths = new String[]{"", "", "", "", ""};
   public static int language = 0;

   public static int getWidth() {
      return DeviceConfig.screenWidth;
   }

   public static int getHeight() {
      return DeviceConfig.screenHeight;
   }
}
