package com.renrolia.winterwackygames;

import android.graphics.Bitmap;

import app.draw.GameScreen;

/** Frames and their white (text) pixels, for the language tests. */
final class Ink {
   /** Goes from the start to the options screen and returns its frame; then the game stops drawing. */
   static Bitmap options(GameHost host) {
      host.toMainMenu(false);
      host.toOptions();
      Bitmap frame = host.frame();
      GameScreen.instance.pause();
      host.sleep(200);
      return frame;
   }

   static boolean white(int c) {
      return (c >> 16 & 255) > 200 && (c >> 8 & 255) > 200 && (c & 255) > 200;
   }

   /** White pixels of x0..x1, y0..y1 as rows of '#' and '.', cropped to their bounding box. */
   static String mask(Bitmap b, int x0, int y0, int x1, int y1) {
      int l = x1, r = x0 - 1, t = y1, d = y0 - 1;
      for(int y = y0; y < y1; ++y) {
         for(int x = x0; x < x1; ++x) {
            if(white(b.getPixel(x, y))) {
               l = Math.min(l, x); r = Math.max(r, x); t = Math.min(t, y); d = Math.max(d, y);
            }
         }
      }
      StringBuilder s = new StringBuilder();
      for(int y = t; y <= d; ++y, s.append('\n')) {
         for(int x = l; x <= r; ++x) {
            s.append(white(b.getPixel(x, y)) ? '#' : '.');
         }
      }
      return s.toString();
   }

   /** The options screen's first row label. */
   static String firstRow(Bitmap b) {
      return mask(b, 2, GameState.rowOffset1, 150, GameState.rowOffset1 + GameState.menuBarHeight);
   }

   /** The first row from y0 down with a white pixel in columns x0..x1. */
   static int top(Bitmap b, int x0, int x1, int y0, int y1) {
      for(int y = y0; y < y1; ++y) {
         for(int x = x0; x < x1; ++x) {
            if(white(b.getPixel(x, y))) {
               return y;
            }
         }
      }
      return y1;
   }
}
