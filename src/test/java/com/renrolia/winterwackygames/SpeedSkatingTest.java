package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpeedSkatingTest {
   private GameHost host;

   private void until(BooleanSupplier condition, long timeoutMillis) {
      assertTrue("timed out", this.host.waitUntil(condition, timeoutMillis));
   }

   // First press starts the ring; the second, once the sweep is well inside the green zone, ends the stroke.
   private void keyStroke(int code) {
      this.host.key(code);
      this.until(() -> WinterGame.arcAngle >= 240, 15000);
      this.host.key(code);
   }

   private void touchStroke(int x) {
      this.host.press(x, 160);
      this.until(() -> WinterGame.arcAngle >= 240, 15000);
      this.host.release(x, 160);
   }

   @Test
   public void freeModeRaceCountsTheHitsPlayedAndGoesToPlayAgain() {
      this.host = new GameHost();
      this.host.toInstructions(0);
      assertEquals(1, GameLoop.currentEvent);
      // A shorter track than 64 screen widths keeps the test short.
      WinterGame.goalMetres = 4000;
      this.host.key(23);
      assertTrue(this.host.waitFor(4, 5000));
      this.until(() -> !WinterGame.introRunning, 20000);
      this.touchStroke(200);
      this.keyStroke(21);
      this.keyStroke(22);
      this.until(() -> WinterGame.hitCount == 3, 3000);
      assertEquals((WinterGame.topSpeed >> 2) + 3 * WinterGame.speedStep, WinterGame.speed);
      // Right again after a right stroke: a miss that resets the combo.
      this.host.key(22);
      this.until(() -> WinterGame.combo == 0, 3000);
      final int missedAt = WinterGame.courseDist;
      // The race runs on under the miss popup.
      this.until(() -> WinterGame.courseDist > missedAt, 3000);
      this.touchStroke(40);
      this.keyStroke(22);
      this.host.tap(232, 314);
      assertTrue(this.host.waitFor(40, 5000));
      this.host.key(20);
      this.host.key(23);
      assertTrue(this.host.waitFor(4, 5000));
      this.until(() -> WinterGame.raceFinished, 60000);
      this.host.leaveResults(() -> WinterGame.bannerX <= GameLoop.halfWidth, () -> WinterGame.panelX <= GameState.screenWidth >> 4);
      assertEquals(5, WinterGame.hitCount);
      assertEquals(3, WinterGame.bestCombo);
      assertEquals(5 * 5 * 3, WinterGame.finalScore);
   }
}
