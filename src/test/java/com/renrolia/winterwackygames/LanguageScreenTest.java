package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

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
      host.key(22);
      host.key(22);
      host.key(23);
      assertTrue(host.waitFor(28, 3000));
      String english = Ink.firstRow(host.frame());
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(23, 3000));
      BitmapImage font = TextRenderer.glyphImages[0][0];
      for(int i = 0; i < 3; ++i) {
         host.tap(200, 150);
      }
      host.key(23);
      assertTrue(host.waitFor(28, 3000));
      assertEquals(3, GameState.gravityScale);
      assertEquals(3, Locale2.language);
      assertNotSame(font, TextRenderer.glyphImages[0][0]);
      assertNotEquals(english, Ink.firstRow(host.frame()));
   }
}
