package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;

import app.draw.BitmapImage;
import app.draw.CanvasPainter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules slalom's results rest on: gate hits and misses, and the score made of them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlalomRulesTest {
   static void set(String name, Object value) {
      GameHost.setField(SkiJump.class, name, value);
   }

   static int get(String name) {
      return SlalomTest.get(name);
   }

   static void call(String name, Object... args) {
      GameHost.call(SkiJump.class, name, args);
   }

   @Test
   public void aGatePassedBetweenItsFlagsIsAHitOnceAndOnePassedBesideThemAMiss() {
      // A gate in column 1 (flags at 14 and 82), then one in column 3 (flags at 110 and 178).
      set("layout", new byte[][]{{0, 3, 0, 0, 0}, {0, 0, 0, 3, 0}});
      set("collected", new boolean[2]);
      set("missed", new boolean[2]);
      set("cellWidth", 48);
      set("cellHeight", 64);
      set("spacing", 34);
      set("scrollY", 0);
      for(String counter : new String[]{"gatesPassed", "gatesMissed", "streak", "bestStreak"}) {
         set(counter, 0);
      }
      GameState.screenHeight = 320;
      ScreenAssets.flagImage = BitmapImage.create(10, 24);
      ScreenAssets.flagWidth = 10;
      ScreenAssets.flagHeight = 24;
      ScreenAssets.okImage = ScreenAssets.wrongImage = BitmapImage.create(8, 8);
      CanvasPainter g = BitmapImage.create(240, 320).getGraphics();
      // Just below the first gate's flags, between them.
      set("playerX", 58);
      set("playerY", 27);
      call("drawCellsAbove", g);
      assertEquals(1, get("gatesPassed"));
      assertEquals(1, get("streak"));
      // Still at x 58, below the second gate: it lies beside its flags; the first is not counted again.
      set("playerY", 64 + 24 + 6);
      call("drawCellsAbove", g);
      assertEquals(1, get("gatesPassed"));
      assertEquals(1, get("gatesMissed"));
      assertEquals(0, get("streak"));
      assertEquals(1, get("bestStreak"));
   }

   @Test
   public void theScoreIsHitsLessMissesTimesBestStreakPerFrameAndNeverBelowZero() {
      set("pastFinish", false);
      set("crashed", false);
      set("started", true);
      set("playerX", 120);
      set("levelLength", 100);
      set("playerY", 101);
      GameLoop.phase5 = 1;
      GameLoop.frameCount = 600;
      set("gatesPassed", 8);
      set("gatesMissed", 2);
      set("bestStreak", 5);
      call("updateScore");
      assertEquals(50, SkiJump.score);
      set("gatesMissed", 9);
      call("updateScore");
      assertEquals(0, SkiJump.score);
   }

   @Test
   public void theStartLightsSlideInWhenTallAndStartTheRunAfterAStall() {
      CanvasPainter g = BitmapImage.create(240, 320).getGraphics();
      GameHost.startLights(SkiJump.class, 1, () -> call("drawIntro", g), "started", "introPending", "lightsY", "countdownStart");
   }
}
