package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TournamentNewTest {
   @Test
   public void onlyUnlockedDifficultyThenAvatarNameAndConfirmStartTheFirstRound() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      host.key(23);
      assertTrue(host.waitFor(30, 3000));
      // Pro is still locked: a fresh install has Rookie alone.
      host.tapRow(GameState.rowOffset2);
      assertEquals(30, GameLoop.screenState);
      host.tapRow(GameState.rowOffset1);
      assertTrue(host.waitFor(42, 3000));
      assertEquals(1, GameLoop.difficulty);
      host.key(21);
      host.sleep(1500);
      host.key(23);
      assertTrue(host.waitFor(43, 3000));
      assertEquals(4, AvatarStore.getAvatarIndex());
      host.key(19);
      host.key(22);
      host.key(19);
      host.key(19);
      host.key(23);
      assertTrue(host.waitFor(44, 3000));
      assertEquals("BCAAA", AvatarStore.getAvatarData());
      host.key(20);
      host.key(23);
      assertTrue(host.waitFor(27, 3000));
      AvatarStore.setAvatarIndex((byte)-1);
      AvatarStore.loadFromStore();
      assertEquals(4, AvatarStore.getAvatarIndex());
      assertEquals(4, TournamentStore.readUnlockedLevels().length);
      assertEquals(1, TournamentStore.readProgressByte());
      host.key(23);
      assertTrue(host.waitFor(29, 12000));
      assertTrue(GameLoop.savedLevel >= 1 && GameLoop.savedLevel <= 4);
   }
}
