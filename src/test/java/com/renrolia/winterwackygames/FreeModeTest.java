/*
 * Drives the Free Mode carousel (26). A rightward drag and then key 21 each move the selection up
 * by one. The OK icon then opens event 3's instructions (29), and key 23 from there reaches its
 * screen state 3.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeModeTest {
   @Test
   public void carouselSlidesAndTheChosenEventStartsFromItsInstructions() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      // The Free Mode icon, left of the centre.
      host.tap(GameLoop.halfWidth - (ScreenAssets.trophyOff.getWidth() * 3 >> 1), GameState.screenHeight - GameLoop.heightSixth - 10);
      assertTrue(host.waitFor(26, 3000));
      assertEquals(0, GameLoop.menuIndex);
      // The drag is sent as a press, four evenly spaced moves and a release. The 1.5 s wait lets
      // the slide end before the index is read.
      host.drag(60, 150, 200, 150);
      host.sleep(1500);
      assertEquals(1, GameLoop.menuIndex);
      // Key 21 steps the carousel the same way as the rightward drag.
      host.key(21);
      host.sleep(1500);
      assertEquals(2, GameLoop.menuIndex);
      // The OK icon in the bottom-left corner.
      host.tap(10, GameState.screenHeight - 5);
      assertTrue(host.waitFor(29, 3000));
      assertEquals(3, GameLoop.currentEvent);
      // 23 on the instructions starts the event, whose screen state is 3.
      host.keyToScreen(23, 3);
   }
}
