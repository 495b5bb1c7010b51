/*
 * From the options screen, the second row opens the language screen (23). Three taps and key 23
 * return to options (28) with language 3 set in both GameState and Locale2. A new first glyph
 * image must be loaded and the first row drawn differently.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.draw.BitmapImage;
import platform.device.Locale2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LanguageScreenTest {
   @Test
   public void choosingALanguageChangesTheTextAndLoadsItsFonts() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      host.toOptions();
      String english = Ink.firstRow(host.frame());
      host.tapRowToScreen(GameState.rowOffset2, 23);
      // The old glyph image is kept so that assertNotSame can prove a new font object replaced it.
      BitmapImage font = TextRenderer.glyphImages[0][0];
      for(int i = 0; i < 3; ++i) {
         // Each tap at x 200 steps the choice; the test expects three steps to reach index 3.
         host.tap(200, 150);
      }
      host.keyToScreen(23, 28);
      assertEquals(3, GameState.languageIndex);
      assertEquals(3, Locale2.language);
      assertNotSame(font, TextRenderer.glyphImages[0][0]);
      assertNotEquals(english, Ink.firstRow(host.frame()));
   }
}
