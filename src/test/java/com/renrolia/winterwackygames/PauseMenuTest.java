package com.renrolia.winterwackygames;

import static org.junit.Assert.assertTrue;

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
      host.key(23);
      assertTrue(host.waitFor(26, 3000));
      // Speed skating, the first in the carousel.
      host.key(23);
      assertTrue(host.waitFor(29, 3000));
      host.key(23);
      assertTrue(host.waitFor(4, 3000));
      host.sleep(1000);
      host.key(4);
      assertTrue(host.waitFor(40, 3000));
      host.tapRow(GameState.rowOffset1);
      assertTrue(host.waitFor(4, 3000));
      host.key(4);
      assertTrue(host.waitFor(40, 3000));
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(35, 3000));
      host.key(4);
      assertTrue(host.waitFor(40, 3000));
      host.tapRow(GameState.rowOffset3);
      assertTrue(host.waitFor(41, 3000));
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(25, 3000));
   }
}
