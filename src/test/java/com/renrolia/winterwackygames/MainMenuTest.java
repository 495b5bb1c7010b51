/*
 * Drives the main menu through GameHost the way a player would. Arrow keys move the highlight
 * across the icons, and a touch then works in two steps: the press only moves the highlight to the
 * touched icon, and the release opens that icon's screen.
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
public class MainMenuTest {
   @Test
   public void touchHighlightsAnIconAndReleaseOpensIt() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      // Key 21 is Android's DPAD_LEFT and 22 is DPAD_RIGHT, so one left and two rights leave
      // menuIndex at 3.
      host.key(21);
      assertEquals(1, GameLoop.menuIndex);
      host.key(22);
      host.key(22);
      assertEquals(3, GameLoop.menuIndex);
      // The Options icon, right of the centre.
      int iconWidth = ScreenAssets.trophyOff.getWidth();
      // The x is halfWidth plus two and a half icon widths, which is the middle of the second icon
      // right of the centre; with halfWidth 120 and icons 40 wide it gives 120 + 80 + 20 = 220.
      int x = GameLoop.halfWidth + (iconWidth << 1) + (iconWidth >> 1);
      int y = GameState.screenHeight - (GameLoop.heightSixth << 1);
      host.press(x, y);
      host.sleep(100);
      // The press alone moves the highlight to index 4 while the screen stays at 25; only the
      // release below leads to screen 28.
      assertEquals(4, GameLoop.menuIndex);
      assertEquals(25, GameLoop.screenState);
      host.release(x, y);
      assertTrue(host.waitFor(28, 3000));
   }
}
