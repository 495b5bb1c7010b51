package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Plays slalom from free mode's instructions to "Play again?" twice: straight down with no
 * steering, then again steered by keys towards each next gate. The first run is paused by BACK
 * during the start lights for longer than they last, the second by a tap on the pause icon.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlalomTest {
   static int get(String name) {
      return GameHost.intField(SkiJump.class, name);
   }

   @Test
   public void aSteeredRunPassesMoreGatesAndScoresMoreThanAStraightOne() {
      GameHost host = new GameHost();
      host.toInstructions(0);
      GameLoop.currentEvent = 0;
      host.key(23);
      int[] straight = run(host, false);
      // "Play again", the first row.
      host.key(20);
      host.key(23);
      int[] steered = run(host, true);
      assertTrue(straight[0] + " vs " + steered[0] + " gates", steered[0] > straight[0]);
      assertTrue(straight[1] + " vs " + steered[1] + " points", steered[1] > straight[1]);
   }

   // Plays one run from state 1 to "Play again?" (36); returns {gates passed, score}.
   private int[] run(GameHost host, boolean steer) {
      assertTrue(host.waitFor(1, 5000));
      if(!steer) {
         host.sleep(1000);
         host.keyToScreen(4, 40);
         host.sleep(4000);
         host.key(4);
      }
      long end = System.currentTimeMillis() + 10000;
      while(get("started") == 0 && System.currentTimeMillis() < end) {
         host.sleep(20);
      }
      assertEquals("the lights end in the race", 1, get("started"));
      byte[][] layout = (byte[][])GameHost.field(SkiJump.class, "layout");
      boolean paused = !steer;
      int held = 0;
      end = System.currentTimeMillis() + 60000;
      while(GameLoop.screenState != 36 && System.currentTimeMillis() < end) {
         int x = get("playerX"), y = get("playerY");
         if(!paused && y > 600) {
            paused = true;
            host.tap(230, 312);
            assertTrue(host.waitFor(40, 3000));
            // "Continue", the first row.
            host.tapRowToScreen(GameState.rowOffset1, 1);
         }
         int want = 0;
         for(int r = 0; steer && r < layout.length && want == 0 && get("pastFinish") == 0; ++r) {
            for(int c = 0; c < 5; ++c) {
               // The next gate not passed: steer for the middle of its flags, keeping the angle
               // within 60..120, where the run keeps its speed (right lowers it, left raises it).
               if(layout[r][c] == 3 && 64 * r + ScreenAssets.flagHeight + 5 >= y) {
                  int target = 48 * c + 10, angle = get("heading");
                  want = x < target - 5 && angle > 60 ? 22 : x > target + 5 && angle < 120 ? 21 : -1;
               }
            }
         }
         want = Math.max(want, 0);
         if(want != held) {
            if(held != 0) host.surface().onKeyUp(held, new KeyEvent(KeyEvent.ACTION_UP, held));
            if(want != 0) host.surface().onKeyDown(want, new KeyEvent(KeyEvent.ACTION_DOWN, want));
            held = want;
         }
         if(get("finished") == 1) {
            if(steer) host.tap(120, 160); else host.key(23);
         }
         host.sleep(20);
      }
      assertEquals(36, GameLoop.screenState);
      return new int[]{get("gatesPassed"), SkiJump.score};
   }
}
