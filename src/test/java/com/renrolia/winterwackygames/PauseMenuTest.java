/*
 * Starts speed skating from the main menu and opens the pause screen, 40, three times with BACK
 * (key 4). Each time a different row is tapped: the first continues the race at screen 4, the
 * second goes to screen 35, and the third goes to 41, whose second row returns to the main menu at
 * 25.
 */
package com.renrolia.winterwackygames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PauseMenuTest {
   @Test
   public void pauseContinuesSoundReturnsAndMainMenuAsksFirst() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      host.key(21);
      host.keyToScreen(23, 26);
      // Speed skating, the first in the carousel.
      host.keyToScreen(23, 29);
      host.keyToScreen(23, 4);
      // Gives the race a second to run before the first pause.
      host.sleep(1000);
      host.keyToScreen(4, 40);
      host.tapRowToScreen(GameState.rowOffset1, 4);
      host.keyToScreen(4, 40);
      host.tapRowToScreen(GameState.rowOffset2, 35);
      host.keyToScreen(4, 40);
      host.tapRowToScreen(GameState.rowOffset3, 41);
      host.tapRowToScreen(GameState.rowOffset2, 25);
   }
}
