/*
 * Wraps a Bitmap as the game's image type: images are read from the host's assets or created
 * blank, and getGraphics gives a CanvasPainter that draws into the same bitmap.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import app.engine.host.GameActivity;

/**
 * A J2ME Image over an android.graphics.Bitmap.
 */
public class BitmapImage {
   /**
    * Package-private so CanvasPainter can draw the bitmap directly.
    */
   final Bitmap bitmap;

   private BitmapImage(Bitmap bitmap) {
      this.bitmap = bitmap;
   }

   /**
    * Opens the image from the host's assets; the leading '/' of a J2ME resource path is dropped.
    */
   public static BitmapImage load(String path) throws IOException {
      InputStream in = GameActivity.assets.open(path.startsWith("/") ? path.substring(1) : path);
      Bitmap bitmap;
      try {
         bitmap = BitmapFactory.decodeStream(in);
      } finally {
         in.close();
      }
      // decodeStream returns null for data it can't decode, which is turned into an IOException
      // here.
      if(bitmap == null) {
         throw new IOException("Cannot decode " + path);
      }
      return new BitmapImage(bitmap);
   }

   public static BitmapImage create(int width, int height) {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      // New images start opaque white rather than transparent.
      bitmap.eraseColor(0xFFFFFFFF);
      return new BitmapImage(bitmap);
   }

   public CanvasPainter getGraphics() {
      // Each call makes a fresh painter with black colour, the default font and a clip covering
      // the whole bitmap.
      return new CanvasPainter(new android.graphics.Canvas(this.bitmap));
   }

   public int getWidth() {
      return this.bitmap.getWidth();
   }

   public int getHeight() {
      return this.bitmap.getHeight();
   }

   public void getRGB(int[] argb, int offset, int scan, int x, int y, int width, int height) {
      this.bitmap.getPixels(argb, offset, scan, x, y, width, height);
   }
}
