package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LugeTest {
   static int field(String name) {
      try {
         Field f = SkiRaceScreen.class.getDeclaredField(name);
         f.setAccessible(true);
         Object v = f.get(null);
         return v instanceof Boolean ? ((Boolean)v ? 1 : 0) : ((Number)v).intValue();
      } catch (ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   // Holds key 4 or 6 so the lean follows the green zone, as a player watching the bar does.
   private static void steerToFinish(GameHost host) {
      int held = 0;
      long end = System.currentTimeMillis() + 90000L;
      while(!SkiRaceScreen.finished && System.currentTimeMillis() < end) {
         int want = Math.max(-90, Math.min(90, (field("targetBalance") - field("balance")) * 3));
         int tilt = field("tiltVelocity");
         int key = field("crashed") == 1 ? 0 : tilt < want - 10 ? 13 : tilt > want + 10 ? 11 : 0;
         if(key != held) {
            if(held != 0) host.keyUp(held);
            if(key != 0) host.keyDown(key);
            held = key;
         } else {
            host.sleep(20);
         }
      }
      if(held != 0) host.keyUp(held);
      assertTrue("race not finished", SkiRaceScreen.finished);
   }

   private static boolean waitUntilRacing(GameHost host) {
      for(int i = 0; i < 300 && !SkiRaceScreen.raceStarted; ++i) host.sleep(20);
      return SkiRaceScreen.raceStarted;
   }

   @Test
   public void aCleanRunScoresMoreThanARunWithACrash() {
      GameHost host = new GameHost();
      assertTrue(host.waitFor(22, 8000));
      host.tap(60, 101);
      assertTrue(host.waitFor(25, 5000));
      host.tap(60, 245);
      assertTrue(host.waitFor(26, 5000));
      for(int i = 0; i < 4 && GameLoop.menuIndex != 2; ++i) {
         host.key(22);
         for(int j = 0; j < 100 && !GameLoop.updatesEnabled; ++j) host.sleep(20);
      }
      host.key(23);
      assertTrue(host.waitFor(29, 5000));
      assertEquals(3, GameLoop.savedLevel);
      host.key(23);
      assertTrue(host.waitFor(3, 5000));
      assertTrue(waitUntilRacing(host));

      // Clean run by keys, paused once by the pause icon and continued from the pause menu.
      host.sleep(1500);
      host.tap(225, 305);
      assertTrue(host.waitFor(40, 3000));
      int progress = field("progress");
      host.sleep(1000);
      host.tap(60, 105);
      assertTrue(host.waitFor(3, 3000));
      assertTrue(field("progress") >= progress && SkiRaceScreen.raceStarted);
      steerToFinish(host);
      for(int i = 0; i < 20 && GameLoop.screenState == 3; ++i) {
         host.tap(120, 160);
         host.sleep(300);
      }
      assertTrue(host.waitFor(36, 3000));
      int clean = field("score");

      // Play again: held on the right half of the screen until the sled crashes, then steered.
      host.tap(60, 105);
      assertTrue(host.waitFor(3, 5000));
      assertTrue(waitUntilRacing(host));
      host.press(180, 160);
      for(int i = 0; i < 250 && field("crashed") == 0; ++i) host.sleep(20);
      host.release(180, 160);
      assertEquals(1, field("crashed"));
      steerToFinish(host);
      for(int i = 0; i < 20 && GameLoop.screenState == 3; ++i) {
         host.key(23);
         host.sleep(300);
      }
      assertTrue(host.waitFor(36, 3000));
      int crashed = field("score");
      assertTrue("clean " + clean + " vs crashed " + crashed, clean > crashed && crashed > 0);
   }
}
