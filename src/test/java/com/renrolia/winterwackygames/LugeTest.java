/*
 * Plays the luge (event 3, screen state 3) end to end with GameHost input and compares the scores
 * of two runs. steerToFinish reads SkiRaceScreen's fields on each pass and holds key 13 or 11 to
 * move the tilt velocity toward a target derived from the balance gap. The first run is paused by
 * the pause icon (40), resumed and finished by taps. The second holds a touch until a crash, then
 * is steered and left by key 23. The clean score must exceed the crashed one, which must be above
 * zero.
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
public class LugeTest {
   static int get(String name) {
      // intField turns booleans into 1 or 0, which is how crashed is tested.
      return GameHost.intField(SkiRaceScreen.class, name);
   }

   // Holds key 4 or 6 so the lean follows the green zone, as a player watching the bar does.
   private static void steerToFinish(GameHost host) {
      int held = 0;
      long end = System.currentTimeMillis() + 90000L;
      while(!SkiRaceScreen.finished && System.currentTimeMillis() < end) {
         // want is three times the gap from balance to target, clamped to ±90: target 20 and
         // balance 5 give 45.
         int want = Math.max(-90, Math.min(90, (get("targetBalance") - get("balance")) * 3));
         int tilt = get("tiltVelocity");
         // 13 is held while tilt is more than 10 below want, and 11 while more than 10 above.
         // Nothing is held inside that band or while crashed.
         int key = get("crashed") == 1 ? 0 : tilt < want - 10 ? 13 : tilt > want + 10 ? 11 : 0;
         // The loop sleeps only when the key is unchanged; a change is sent at once, and holdKey's
         // own sleeps pace it.
         if(key == held) host.sleep(20);
         held = host.holdKey(held, key);
      }
      // Releases any held key even when the 90 s limit ends the loop.
      host.holdKey(held, 0);
      assertTrue("race not finished", SkiRaceScreen.finished);
   }

   @Test
   public void aCleanRunScoresMoreThanARunWithACrash() {
      GameHost host = new GameHost();
      // -2 slides the carousel twice by key 22, to index floorMod(-2, icon count).
      host.toInstructions(-2);
      assertEquals(3, GameLoop.currentEvent);
      host.key(23);
      assertTrue(host.waitFor(3, 5000));
      assertTrue(host.waitUntil(() -> SkiRaceScreen.raceStarted, 6000));

      // Clean run by keys, paused once by the pause icon and continued from the pause menu.
      host.sleep(1500);
      host.tap(225, 305);
      assertTrue(host.waitFor(40, 3000));
      int progress = get("progress");
      host.sleep(1000);
      host.tap(60, 105);
      assertTrue(host.waitFor(3, 3000));
      // Progress must not have gone back during the pause, and the race must still count as
      // started.
      assertTrue(get("progress") >= progress && SkiRaceScreen.raceStarted);
      steerToFinish(host);
      // Taps repeat every 300 ms, at most 20, until the screen leaves state 3.
      for(int i = 0; i < 20 && GameLoop.screenState == 3; ++i) {
         host.tap(120, 160);
         host.sleep(300);
      }
      assertTrue(host.waitFor(36, 3000));
      int clean = get("score");

      // Play again: held on the right half of the screen until the sled crashes, then steered.
      host.tap(60, 105);
      assertTrue(host.waitFor(3, 5000));
      assertTrue(host.waitUntil(() -> SkiRaceScreen.raceStarted, 6000));
      // A touch held on the right half tips the sled until it crashes, checked every 20 ms for at
      // most 5 s.
      host.press(180, 160);
      for(int i = 0; i < 250 && get("crashed") == 0; ++i) host.sleep(20);
      host.release(180, 160);
      assertEquals(1, get("crashed"));
      steerToFinish(host);
      for(int i = 0; i < 20 && GameLoop.screenState == 3; ++i) {
         host.key(23);
         host.sleep(300);
      }
      assertTrue(host.waitFor(36, 3000));
      int crashed = get("score");
      assertTrue("clean " + clean + " vs crashed " + crashed, clean > crashed && crashed > 0);
   }
}
