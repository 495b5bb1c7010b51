/*
 * Unit tests of ArabicShaper.shapeText without Robolectric. Letters take a form by their position
 * in a word, and lam before alef becomes one ligature. Words and punctuation come out reversed for
 * left-to-right drawing, while Latin and digit runs keep their order.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** ArabicShaper's output is in drawing order, left to right. */
public class ArabicShaperTest {
   private static String shape(String text) {
      // trim makes each comparison ignore spaces at either end of the output.
      return ArabicShaper.shapeText(text).trim();
   }

   @Test
   public void isolatedInitialMedialAndFinalForms() {
      assertEquals("\uFE8F", shape("ب"));
      assertEquals("\uFE96\uFEF4\uFE91", shape("بيت"));
      // dal joins only the letter before it
      assertEquals("\uFE8F\uFEA9", shape("دب"));
   }

   @Test
   public void lamAlefLigatures() {
      assertEquals("\uFEFB", shape("لا"));
      assertEquals("\uFEE1\uFEFC\uFEB3", shape("سلام"));
   }

   @Test
   public void wordsRightToLeftWithPunctuationAfterThem() {
      assertEquals("\uFE95 \uFE8F", shape("ب ت"));
      // The line is reversed as a whole, so the exclamation mark after the word ends up at its
      // left.
      assertEquals("!\uFEE2\uFECC\uFEE7", shape("نعم!"));
      assertEquals("\uFE95 .\uFE8F", shape("ب. ت"));
      assertEquals(":", shape(":"));
   }

   @Test
   public void latinAndDigitRunsKeepTheirOrder() {
      // The Latin run stays readable and moves to the left of the Arabic word that came first.
      assertEquals("OK Go \uFEC2\uFED0\uFEBF\uFE8D", shape("اضغط OK Go"));
      assertEquals("4/6 \uFEC2\uFED0\uFEBF\uFE8D", shape("اضغط 4/6"));
   }
}
