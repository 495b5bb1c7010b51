/*
 * Checks Mogul's scoring rules without a running game loop. Private MiniGame fields are set
 * through GameHost's field helpers, MiniGame's input handlers or private methods are called
 * directly, and the counters are read back. The @Before method puts the game in phase 2, with
 * zones 3000 wide at each end of a 0..10000 meter, multiplier 1 and zeroed combo counters. Each
 * test then moves the meter or the arrow sequence and asserts how hits, misses and jump points
 * were counted.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules Mogul's score rests on, through MiniGame's own input handlers and counters. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MogulRulesTest {
   static void set(String name, Object value) {
      GameHost.setField(MiniGame.class, name, value);
   }

   /**
    * Reuses MogulTest's reader, so both Mogul tests read MiniGame's int fields the same way.
    */
   static int get(String name) {
      return MogulTest.get(name);
   }

   static Object call(String name, Object... args) {
      return GameHost.call(MiniGame.class, name, args);
   }

   @Before
   public void difficultyOne() {
      ScreenAssets.assetsLoaded = true;
      // halfWidth is derived from screenWidth here because no GameHost is built in these tests.
      GameLoop.halfWidth = GameState.screenWidth >> 1;
      set("phase", (byte)2);
      set("zoneWidth", 3000);
      set("speedStep", 2);
      set("multiplier", 1);
      set("direction", 1);
      set("zoneEntered", false);
      set("hitCount", 0);
      set("currentCombo", 0);
      set("bestCombo", 0);
   }

   @Test
   public void aPressInAZoneIsAHitThatSpeedsTheMeterUpToThreeTimes() {
      set("meter", 9000);
      GameLoop.keyRight = true;
      // A meter of 9000 lies in the upper zone (10000 - 3000 = 7000 and up), so the right key
      // counts as the first hit.
      MiniGame.handleInput();
      set("meter", 1000);
      GameLoop.pointerState = 2;
      GameLoop.pointerX = 10;
      // The meter is now 1000, inside the lower zone (3000 and below), where a touch at x 10 on
      // the left counts as the second hit.
      MiniGame.checkInput();
      GameLoop.pointerState = 0;
      GameLoop.keyLeft = true;
      MiniGame.handleInput();
      assertEquals(3, get("hitCount"));
      assertEquals(3, get("bestCombo"));
      // Three hits in a row take the multiplier from its starting 1 to 3, and the combo and its
      // best both to 3.
      assertEquals(3, get("multiplier"));
   }

   @Test
   public void aZoneLeftUnhitOrAPressOutsideOneIsAMissThatEndsTheCombo() {
      set("multiplier", 3);
      set("currentCombo", 4);
      set("bestCombo", 4);
      set("direction", -1);
      set("meter", 7100);
      // The meter moves downward from 7100, just above the upper zone's 7000 edge, with
      // zoneEntered false, so the zone passes unhit; the multiplier falls back to 1 and the combo
      // to 0.
      call("updateMeter", 100);
      assertEquals(1, get("multiplier"));
      assertEquals(0, get("currentCombo"));
      set("currentCombo", 2);
      GameLoop.keyRight = true;
      // This press lands with the meter outside any zone: it clears the new combo of 2 but leaves
      // bestCombo at 4.
      MiniGame.handleInput();
      assertEquals(0, get("currentCombo"));
      assertEquals(4, get("bestCombo"));
   }

   @Test
   public void onlyTheShownArrowAdvancesTheSequenceWhileItsTimerRuns() {
      set("phase", (byte)3);
      set("sequence", new byte[]{0, 2, 1});
      set("matchIndex", 0);
      set("timeLeft", 1000);
      GameLoop.keyDown = true;
      // Arrows are numbered 0 up, 1 right, 2 down, 3 left, so down does not match the first arrow,
      // 0, and the index stays put.
      MiniGame.handleInput();
      assertEquals(0, get("matchIndex"));
      GameLoop.keyUp = true;
      MiniGame.handleInput();
      GameLoop.pointerState = 2;
      GameLoop.pressedX = GameState.screenWidth / 2;
      GameLoop.pressedY = GameState.screenHeight - 5;
      // Up matches arrow 0, and a touch at the bottom centre matches arrow 2, so the index reaches
      // 2.
      MiniGame.checkInput();
      GameLoop.pointerState = 0;
      assertEquals(2, get("matchIndex"));
      set("timeLeft", 0);
      GameLoop.keyRight = true;
      // Right would match arrow 1, but with timeLeft at 0 it is ignored.
      MiniGame.handleInput();
      assertEquals(2, get("matchIndex"));
   }

   @Test
   public void jumpsScoreByLengthDoubledForEachJumpInTheBestStreak() {
      set("sequenceScore", 0);
      set("sequenceStreak", 0);
      set("bestSequenceStreak", 0);
      set("sequence", new byte[3]);
      call("recordSequence");
      call("recordSequence");
      call("resetSequence");
      set("sequence", new byte[2]);
      call("recordSequence");
      // Each completed sequence is worth (length - 1) * 2000, so two sequences of 3 and one of 2
      // give 4000 + 4000 + 2000 = 10000. resetSequence ended the streak at 2, and the last record
      // starts a new streak of 1.
      assertEquals(10000, get("sequenceScore"));
      assertEquals(2, get("bestSequenceStreak"));
      // The final jump points double for each jump in the best streak: 10000 * 2^2 = 40000.
      assertEquals(40000, get("sequenceScore") * (Integer)call("power", 2, get("bestSequenceStreak")));
   }

   @Test
   public void theStartLightsSlideInWhenTallAndStartTheRunAfterAStall() {
      // The shared start-lights check, run for screen state 2 with MiniGame's lights update and
      // the names of the fields it uses.
      GameHost.startLights(MiniGame.class, 2, MiniGame::updateLights, "ready", "firstFrame", "lightsY", "countdownStart");
   }
}
