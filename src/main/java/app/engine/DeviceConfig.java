package app.engine;

/**
 * Device figures, set by ActivityHolder before any game class loads.
 */
public class DeviceConfig {
   // 1 once the engine is stopped; GameScreen treats any other value as active.
   public static int appState = 0;
   // The game's drawing size; the surface buffer is fixed to it.
   public static int screenWidth = 240;
   public static int screenHeight = 320;
   // Game pixels per view pixel.
   public static float scaleFactorX = 1.0F;
   public static float scaleFactorY = 1.0F;
   // The view's size.
   public static float layoutWidth;
   public static float layoutHeight;
   // 0 to 3, read when TextMetrics loads.
   public static int textSizeIndex = 0;
}
