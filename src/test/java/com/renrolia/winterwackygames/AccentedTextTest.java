/*
 * Under the Brazilian Portuguese locale, checks that the options header draws the tilde of Õ
 * higher than the capital E that follows it, comparing the topmost white pixel found in each
 * letter's columns.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "pt-rBR")
public class AccentedTextTest {
   @Test
   public void optionsHeaderShowsTheTildeOverItsCapitalO() {
      Bitmap frame = Ink.options(new GameHost());
      // "OPÇÕES" is centred on the header line
      int o = GameLoop.halfWidth - (TextRenderer.measureText(1, "OPÇÕES") >> 1) + TextRenderer.measureText(1, "OPÇ");
      // o is Õ's left edge: the header's left edge plus the width of OPÇ. e is its right edge,
      // where E begins.
      int e = o + TextRenderer.measureText(1, "Õ");
      // Ink.top returns 64 when rows 0..63 hold no white pixel, so a missing Õ gives 64 and fails
      // the check below.
      int topO = Ink.top(frame, o, e, 0, 64);
      int topE = Ink.top(frame, e, e + TextRenderer.measureText(1, "E"), 0, 64);
      assertTrue("tilde top " + topO + ", capital top " + topE, topO < topE - 1);
   }
}
