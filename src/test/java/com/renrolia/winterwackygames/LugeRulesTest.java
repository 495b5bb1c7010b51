/*
 * Tests SkiRaceScreen's physics by setting its private static fields and calling updatePhysics
 * with elapsed milliseconds, without the game loop. The @Before method zeroes time, progress and
 * score, so each case starts clean. Balance 10 lies in the green zone, -45 in the yellow and 61 in
 * the red. Crossing the finish scores only once. A third case runs the start lights through
 * GameHost.startLights.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LugeRulesTest {
   private static void set(String name, Object value) {
      GameHost.setField(SkiRaceScreen.class, name, value);
   }

   private static void physics(int elapsed) {
      // GameHost.call finds the one static updatePhysics taking one argument and passes elapsed
      // boxed.
      GameHost.call(SkiRaceScreen.class, "updatePhysics", elapsed);
   }

   private static int get(String name) {
      // LugeTest.get reads through intField, so a boolean field comes back as 1 or 0.
      return LugeTest.get(name);
   }

   @Before
   public void straightTrack() {
      // finished is public and is reset directly; the other fields are private and are set by
      // reflection.
      SkiRaceScreen.finished = false;
      set("crashed", false);
      set("targetBalance", 0);
      set("tiltVelocity", 0);
      set("totalTime", 0);
      set("timeInZone", 0);
      set("progress", 0);
      set("score", 0);
   }

   @Test
   public void greenZoneSpeedsUpAndCountsYellowSlowsRedCrashes() {
      set("speed", 20000);
      set("balance", 10);
      // 100 ms in the green zone raises speed by 700 to 20700, and progress grows by 20700 × 100 /
      // 1000 = 2070. All 100 ms count as zone time.
      physics(100);
      assertEquals(20700, get("speed"));
      assertEquals(2070, get("progress"));
      assertEquals(100, get("timeInZone"));
      set("balance", -45);
      // In the yellow zone speed falls by 700 back to 20000. Zone time stays at 100 while total
      // time reaches 200.
      physics(100);
      assertEquals(20000, get("speed"));
      assertEquals(100, get("timeInZone"));
      assertEquals(200, get("totalTime"));
      set("balance", 61);
      physics(100);
      assertEquals(1, get("crashed"));
      assertEquals(0, get("speed"));
   }

   @Test
   public void crossingTheFinishScoresTopSpeedTimesTwiceTheZonePercentOnce() {
      set("balance", 0);
      set("speed", 42000);
      set("maxSpeed", 42000);
      set("progress", 1199000);
      set("totalTime", 29900);
      set("timeInZone", 23900);
      // This step adds 100 ms to both times, making 24000 of 30000 in the zone: the 80% in the
      // score.
      physics(100);
      assertTrue(SkiRaceScreen.finished);
      // 151 km/h with 80% of the time in the green zone.
      assertEquals(151 * 80 * 2, get("score"));
      // A step after the finish changes neither the score nor the total time.
      physics(100);
      assertEquals(151 * 80 * 2, get("score"));
      assertEquals(30000, get("totalTime"));
      assertFalse(get("crashed") == 1);
   }

   @Test
   public void theStartLightsSlideInWhenTallAndStartTheRaceAfterAStall() {
      // State 3 is the luge screen state. The four names are the fields startLights sets and
      // checks: started flag, pending flag, lights offset and start time.
      GameHost.startLights(SkiRaceScreen.class, 3, SkiRaceScreen::updateCountdown, "raceStarted", "startPending", "lightsY", "countdownStart");
   }
}
