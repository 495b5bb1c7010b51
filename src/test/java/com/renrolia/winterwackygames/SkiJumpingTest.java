/*
 * Plays two ski jumps in real time through GameHost, from the instructions to "Play again?"
 * (screen 36), following PowerMeterGame's state field: 2 while pumping, 4 while steering, 5 after.
 * The first jump is played by keys, with a pause and a pixel check that the steering arrows are
 * drawn. The second is played by touch, held on the upper half. The test compares the two tries'
 * time on target and score.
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
public class SkiJumpingTest {
   static int get(String name) {
      return GameHost.intField(PowerMeterGame.class, name);
   }

   // Keeps the gauge just above 8000 through the pumping phase, by key 5 or by tapping.
   static void pump(GameHost host, boolean byKey) {
      assertTrue(host.waitUntil(() -> get("state") == 2, 20000));
      while (get("state") == 2) {
         if (get("gauge") < 8000) {
            if (byKey) host.key(12); else host.tap(120, 200);
         } else {
            host.sleep(40);
         }
      }
   }

   @Test
   public void twoJumpsFromInstructionsToPlayAgainScoreTheSteering() {
      GameHost host = new GameHost();
      host.toInstructions(-1);
      assertEquals(4, GameLoop.currentEvent);
      host.key(23);
      assertTrue(host.waitFor(5, 5000));

      // First jump by keys: steer with 2 and 8 to keep the needle on target, pausing by BACK once.
      pump(host, true);
      assertTrue(host.waitUntil(() -> get("state") == 4, 5000));
      host.key(4);
      // BACK pauses to screen 40; down then centre picks the second row, which returns to the jump
      // at screen 5.
      assertTrue(host.waitFor(40, 5000));
      host.key(20);
      host.key(23);
      assertTrue(host.waitFor(5, 5000));
      host.sleep(200);
      android.graphics.Bitmap frame = host.frame();
      boolean upArrow = false;
      // The top 24 pixels of the centre column hold the up arrow; any non-white pixel there counts
      // as drawn.
      for (int y = 0; y < 24; y++) upArrow |= frame.getPixel(GameLoop.halfWidth, y) != 0xFFFFFFFF;
      assertTrue("steering arrows drawn", upArrow);
      int held = 0;
      while (get("state") == 4) {
         int needle = get("needle");
         // Keeps the needle within 4000..6000: below it holds key 9 (digit 2), above it key 15
         // (digit 8), inside it releases. holdKey swaps the held key and returns the new one.
         int want = needle < 4000 ? 9 : needle > 6000 ? 15 : 0;
         held = host.holdKey(held, want);
         host.sleep(20);
      }
      host.holdKey(held, 0);
      assertTrue(host.waitUntil(() -> get("finished") == 1, 10000));
      int bonus1 = get("roundBonus");
      int onTarget1 = get("onTargetTime");
      int score1 = get("totalScore");
      assertTrue(bonus1 > 0);
      // The score matches the per-try rule with integer percent: onTarget 9500 gives 95, so the
      // score is bonus1 * 95.
      assertEquals(bonus1 * (onTarget1 * 100 / 10000), score1);
      // Presses centre until the second try is counted, which leaves the first results.
      while (get("tries") == 0) {
         host.key(23);
         host.sleep(300);
      }

      // Second jump by touch: the finger stays on the upper half, so the needle leaves the target.
      pump(host, false);
      assertTrue(host.waitUntil(() -> get("state") == 4, 5000));
      host.press(120, 40);
      assertTrue(host.waitUntil(() -> get("state") == 5, 20000));
      host.release(120, 40);
      assertTrue(host.waitUntil(() -> get("finished") == 1, 10000));
      int onTarget2 = get("onTargetTime");
      int score2 = get("totalScore") - score1;
      assertTrue(get("roundBonus") > 0);
      // The steered jump spent over 90% of its time on target, and the held touch under 20%.
      assertTrue(onTarget1 > 9000 && onTarget2 < 2000);
      assertTrue(score1 > score2);
      // Taps at most 30 times to get past the results.
      for (int i = 0; i < 30 && GameLoop.screenState == 5; i++) {
         host.tap(120, 160);
         host.sleep(300);
      }
      assertEquals(36, GameLoop.screenState);
   }
}
