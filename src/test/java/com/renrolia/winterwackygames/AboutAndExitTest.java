/*
 * Drives the game from the main menu into screen 33 and back by touch. It then opens the exit
 * prompt (31) with key 4 twice: its first row returns to the menu, and its second finishes the
 * activity.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AboutAndExitTest {
   @Test
   public void aboutReturnsOnTouchAndExitYesFinishes() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      // Key 22 moves the menu selection once, so that 23 then opens screen 33.
      host.key(22);
      host.keyToScreen(23, 33);
      host.tap(120, 100);
      assertTrue(host.waitFor(25, 3000));
      // Key 4 from the menu opens the exit prompt.
      host.keyToScreen(4, 31);
      host.tapRowToScreen(GameState.rowOffset1, 25);
      host.keyToScreen(4, 31);
      host.tapRow(GameState.rowOffset2);
      host.sleep(300);
      assertTrue(host.controller.get().isFinishing());
   }
}
