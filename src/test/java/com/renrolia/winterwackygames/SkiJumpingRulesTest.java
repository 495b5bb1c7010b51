/*
 * Checks PowerMeterGame's scoring rules by setting its private fields and calling its private
 * methods through GameHost, with no game loop. The bonus helper sets the gauge and tap count, runs
 * computeBonus and reads roundBonus; the other tests cover pumping, gauge decay, the accumulated
 * score over two tries and the start lights.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The scoring rules of ski jumping (PowerMeterGame), on its own fields and methods. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SkiJumpingRulesTest {
   static void set(String name, int value) {
      GameHost.setField(PowerMeterGame.class, name, value);
   }

   static int get(String name) {
      return SkiJumpingTest.get(name);
   }

   static void call(String name, Object... args) {
      GameHost.call(PowerMeterGame.class, name, args);
   }

   /**
    * Sets gauge and tapCount, runs computeBonus, and returns the resulting roundBonus.
    */
   static int bonus(int gauge, int taps) {
      set("gauge", gauge);
      set("tapCount", taps);
      call("computeBonus");
      return get("roundBonus");
   }

   @Test
   public void bonusPaysOnlyInsideTheZoneAroundEightThousandTimesTheTaps() {
      assertEquals(1400, bonus(8300, 20));
      assertEquals(500, bonus(7500, 10));
      // Gauges of 9000 and above fall outside the zone here, so any number of taps earns 0.
      assertEquals(0, bonus(9000, 20));
      assertEquals(0, bonus(10000, 30));
   }

   @Test
   public void pumpAddsPressPowerUpToFullAndTheGaugeDrainsByTime() {
      set("pressPower", 800);
      set("gauge", 9500);
      set("tapCount", 3);
      // 9500 + 800 would pass full, so the gauge stops at 10000; each pump also counts one tap.
      call("pump");
      assertEquals(10000, get("gauge"));
      assertEquals(4, get("tapCount"));
      set("decayRate", 150);
      // The gauge loses decayRate * time / 100, here 150 * 40 / 100 = 60, from 10000 to 9940.
      call("decayGauge", 40);
      assertEquals(9940, get("gauge"));
      set("gauge", 30);
      // A loss of 60 from 30 stops at 0, not below.
      call("decayGauge", 40);
      assertEquals(0, get("gauge"));
   }

   @Test
   public void bothTriesAddTheirBonusTimesThePercentOnTarget() {
      PowerMeterGame.reset();
      set("roundBonus", 1400);
      set("onTargetTime", 6500);
      call("accumulateScore");
      set("roundBonus", 500);
      set("onTargetTime", 10000);
      call("accumulateScore");
      // Each try adds bonus times whole percent on target: 1400 * 65 (6500 of 10000) = 91000, then
      // 500 * 100 = 50000.
      assertEquals(91000 + 50000, get("totalScore"));
      PowerMeterGame.reset();
      assertEquals(0, get("totalScore"));
   }

   @Test
   public void theStartLightsSlideInWhenTallAndStartTheJumpAfterAStall() {
      // The shared start-lights check, run for screen state 5 with PowerMeterGame's countdown.
      GameHost.startLights(PowerMeterGame.class, 5, PowerMeterGame::countdown, "started", "timerPending", "lightsY", "countdownStart");
   }
}
