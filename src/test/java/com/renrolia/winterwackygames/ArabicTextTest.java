/*
 * Under the Arabic locale, checks that the options screen's first row is drawn from the shaped
 * label. Its pixel mask must equal the shaped text drawn unshaped by the system-font path, and
 * must differ from the raw label drawn the same way.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.draw.CanvasPainter;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "ar")
public class ArabicTextTest {
   /** The text as the system-font path draws it unshaped (as for Bengali). */
   private static String unshaped(String text) {
      // Index 3 is the one bn_BD maps to at start, so drawText draws the string exactly as given,
      // without shaping it.
      GameState.languageIndex = 3;
      Bitmap b = Bitmap.createBitmap(240, 40, Bitmap.Config.ARGB_8888);
      // The dark background keeps every non-text pixel under Ink.white's threshold of 200 per
      // channel, so the mask holds only the text.
      b.eraseColor(0xFF004769);
      TextRenderer.drawText(new CanvasPainter(new Canvas(b)), 0, text, 10, 5, 0x14, -1);
      // The mask is cropped to its bounding box, so text drawn at different positions can still
      // compare equal.
      return Ink.mask(b, 0, 0, 240, 40);
   }

   @Test
   public void optionsAreShapedAndDrawnLeftToRight() {
      String drawn = Ink.firstRow(Ink.options(new GameHost()));
      String label = LocalizedStrings.optionsLabels[1][4];
      assertEquals(unshaped(ArabicShaper.shapeText(label)), drawn);
      assertNotEquals(unshaped(label), drawn);
   }
}
