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
      host.key(22);
      host.key(23);
      assertTrue(host.waitFor(33, 3000));
      host.tap(120, 100);
      assertTrue(host.waitFor(25, 3000));
      host.key(4);
      assertTrue(host.waitFor(31, 3000));
      host.tapRow(GameState.rowOffset1);
      assertTrue(host.waitFor(25, 3000));
      host.key(4);
      assertTrue(host.waitFor(31, 3000));
      host.tapRow(GameState.rowOffset2);
      host.sleep(300);
      assertTrue(host.controller.get().isFinishing());
   }
}
