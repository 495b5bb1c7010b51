/*
 * Checks WinterGame's speed skating rules by setting its statics and calling its handlers and
 * score method directly, with no game loop. The setup method puts a race under way with a right
 * stroke pending; the tests then cover a hit and a miss on that stroke, the speed floor, a touch
 * during the result panels, the final score and the start lights.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.draw.BitmapImage;
import app.draw.CanvasPainter;

@RunWith(RobolectricTestRunner.class)
public class SpeedSkatingRulesTest {
   // A right stroke is pending after a left one, combo 2, green zone (270, 360).
   @Before
   public void racing() {
      // raceStarted is set through GameHost's field helper; the other fields are assigned
      // directly.
      GameHost.setField(WinterGame.class, "raceStarted", true);
      WinterGame.raceFinished = false;
      WinterGame.introRunning = false;
      WinterGame.zoneSweep = 90;
      WinterGame.topSpeed = 20;
      WinterGame.speedStep = 2;
      WinterGame.speed = 5;
      WinterGame.hitCount = 2;
      WinterGame.combo = 2;
      WinterGame.bestCombo = 2;
      WinterGame.lastSide = WinterGame.leftSide;
      WinterGame.pendingKey = 6;
   }

   @Test
   public void secondPressInTheGreenZoneIsAHitThatRaisesSpeedAndCombo() {
      WinterGame.arcAngle = 300;
      GameLoop.keyRight = true;
      WinterGame.handleKeys();
      assertEquals(3, WinterGame.hitCount);
      assertEquals(3, WinterGame.combo);
      assertEquals(3, WinterGame.bestCombo);
      // Angle 300 is inside the green zone (270, 360): hits, combo and best combo each go from 2
      // to 3, and speed grows by speedStep from 5 to 7.
      assertEquals(7, WinterGame.speed);
   }

   @Test
   public void secondPressBeforeTheGreenZoneIsAMissThatResetsTheCombo() {
      WinterGame.arcAngle = 200;
      GameLoop.keyRight = true;
      // Angle 200 comes before the zone: only the combo drops, to 0, while best combo, hits and
      // speed keep their values.
      WinterGame.handleKeys();
      assertEquals(2, WinterGame.hitCount);
      assertEquals(0, WinterGame.combo);
      assertEquals(2, WinterGame.bestCombo);
      assertEquals(5, WinterGame.speed);
   }

   @Test
   public void speedFallsToMinSpeedAndNoLower() {
      WinterGame.holdSpeed = false;
      GameLoop.phase15 = 0;
      WinterGame.minSpeed = 10;
      WinterGame.speedStep = 6;
      WinterGame.speed = 12;
      // holdSpeed false and phase15 0 let the speed fall on this call; 12 - 6 = 6 is below
      // minSpeed, so speed stops at 10.
      WinterGame.updateSpeed();
      assertEquals(10, WinterGame.speed);
   }

   @Test
   public void aTapWhileTheResultPanelsSlideInKeepsTheRaceImages() {
      ScreenAssets.assetsLoaded = true;
      ScreenAssets.okSoftKeyIcon = BitmapImage.create(8, 8);
      WinterGame.raceFinished = true;
      WinterGame.bannerSliding = false;
      WinterGame.panelX = GameState.screenWidth;
      GameLoop.pointerState = 1;
      // panelX at screenWidth means the panels have not yet slid in; the touch there must leave
      // the race's images loaded.
      WinterGame.handleTouch();
      assertNotNull(ScreenAssets.okSoftKeyIcon);
   }

   @Test
   public void scoreIsTheDifficultyFactorTimesHitsTimesBestCombo() {
      GameLoop.difficulty = 3;
      WinterGame.hitCount = 40;
      WinterGame.bestCombo = 12;
      // 40 hits * best combo 12 = 480, times a factor of 25 at difficulty 3 gives 12000, and times
      // 5 at difficulty 1 gives 2400.
      assertEquals(12000, WinterGame.calculateFinalScore());
      GameLoop.difficulty = 1;
      assertEquals(2400, WinterGame.calculateFinalScore());
   }

   @Test
   public void theStartLightsSlideInWhenTallAndStartTheRaceAfterAStall() {
      CanvasPainter g = BitmapImage.create(240, 320).getGraphics();
      // The shared start-lights check, run for screen state 4 with WinterGame's lights drawn on a
      // 240 x 320 canvas.
      GameHost.startLights(WinterGame.class, 4, () -> WinterGame.drawLights(g), "raceStarted", "lightsPending", "lightsY", "countdownStart");
   }
}
