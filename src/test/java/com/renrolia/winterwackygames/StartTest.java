/*
 * Boots a fresh game host, waits for two start-up states in turn, taps the first row of the
 * prompt, and checks that music is off once the next state is reached. It then samples the
 * rendered frame to show that something was drawn.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
   @Test
   public void logoThenSoundPromptThenMainMenuByTouch() {
      GameHost host = new GameHost();
      assertTrue(host.waitFor(21, 3000));
      assertTrue(host.waitFor(22, 5000));
      // "No", the first row.
      host.tap(60, GameState.rowOffset1 + GameState.menuBarHeight / 2);
      assertTrue(host.waitFor(25, 3000));
      assertEquals(false, MusicPlayer.enabled);
      Bitmap frame = host.frame();
      int first = frame.getPixel(0, 0);
      boolean varied = false;
      // Samples every seventh pixel on each axis and stops early once one differs from the
      // top-left pixel, so a frame of a single colour fails.
      for(int y = 0; y < frame.getHeight() && !varied; y += 7) {
         for(int x = 0; x < frame.getWidth(); x += 7) {
            varied |= frame.getPixel(x, y) != first;
         }
      }
      assertTrue("main menu frame is blank", varied);
   }
}
