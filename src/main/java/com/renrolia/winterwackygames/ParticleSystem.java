/*
 * Keeps static per-slot tables sized 15, maxParticles and maxLevels, and covers the whole screen
 * with copies of one image in drawTiledBackground.
 */
package com.renrolia.winterwackygames;

import app.draw.BitmapImage;
import app.draw.CanvasPainter;
import java.util.Random;

public class ParticleSystem {
   private static short[] offsetsX = new short[15];
   private static short[] offsetsY = new short[15];
   private static int[] timers = new int[15];
   private static int[] lifetimes = new int[15];
   private static Random random = new Random();
   private static int[] speedsX = new int[15];
   private static int[] speedsY = new int[15];
   private static byte maxParticles = 100;
   /**
    * The arrays below take their length from maxParticles once, when the class initialises, so
    * changing that field later does not resize them.
    */
   private static byte[] kinds = new byte[maxParticles];
   private static byte[] frames = new byte[maxParticles];
   private static byte[] alphas = new byte[maxParticles];
   private static byte[] sizes = new byte[maxParticles];
   private static int[] startX = new int[maxParticles];
   private static int[] posX = new int[maxParticles];
   private static int[] posY = new int[maxParticles];
   private static byte[] states = new byte[maxParticles];
   public static boolean[] active = new boolean[maxParticles];
   private static boolean[] visible = new boolean[maxParticles];
   public static byte levelCount = 3;
   public static byte maxLevels = 10;
   /**
    * These five tables are sized from maxLevels once, when the class initialises, in the same way
    * as the maxParticles tables.
    */
   public static boolean[] enabled = new boolean[maxLevels];
   public static int[] scores = new int[maxLevels];
   public static int[] times = new int[maxLevels];
   public static short[] widths = new short[maxLevels];
   public static short[] heights = new short[maxLevels];

   public static void drawTiledBackground(CanvasPainter painter, BitmapImage image) {
      int tileWidth = image.getWidth();
      int tileHeight = image.getHeight();

      // Counts round down and then add one, so the last tile overhangs the edge: a 240-pixel
      // screen with 64-pixel tiles gives 240 / 64 + 1 = 4 columns, covering 256 pixels. Row 0 is
      // drawn here, so the inner loop starts at row 1. A zero-width or zero-height image makes the
      // division throw ArithmeticException.
      for (int column = 0; column < GameState.screenWidth / tileWidth + 1; column++) {
         painter.drawImage(image, tileWidth * column, 0, 20);

         for (int row = 1; row < GameState.screenHeight / tileHeight + 1; row++) {
            painter.drawImage(image, tileWidth * column, tileHeight * row, 20);
         }
      }
   }
}
