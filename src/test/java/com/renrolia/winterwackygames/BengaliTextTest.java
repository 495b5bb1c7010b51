/*
 * Under the Bengali locale, checks that the options screen's first row comes from the system font.
 * The label needs more than 30 white pixels, and its mask width must match the measured label
 * width within 4. It must also show smoothed edge colours that the bitmap fonts never produce.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "bn")
public class BengaliTextTest {
   @Test
   public void optionsAreDrawnWithTheSystemFont() {
      Bitmap frame = Ink.options(new GameHost());
      String label = Ink.firstRow(frame);
      // Each mask row ends in a newline, so the first one's index is the bounding box's width.
      int width = label.indexOf('\n');
      // The length lost by removing every '#' is the count of white pixels.
      assertTrue(label, label.length() - label.replace("#", "").length() > 30);
      // The third argument is the allowed difference, so widths up to 4 pixels apart pass.
      assertEquals(TextRenderer.measureText(0, LocalizedStrings.optionsLabels[1][3]), width, 4);
      // the bitmap fonts have only white and navy pixels; the system font smooths its edges
      int y = GameState.rowOffset1 + GameState.menuBarHeight / 2, row = frame.getPixel(2, y), smooth = 0;
      for(int x = 2; x < 150; ++x) {
         int c = frame.getPixel(x, y);
         // A pixel counts as smoothed unless it is the background taken at x 2, navy or white.
         smooth += c != row && c != 0xFF0F193C && !Ink.white(c) ? 1 : 0;
      }
      assertTrue(smooth + " smoothed pixels", smooth > 3);
   }
}
