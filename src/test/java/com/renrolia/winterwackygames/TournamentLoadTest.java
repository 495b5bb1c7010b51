package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TournamentLoadTest {
   @Test
   public void savedTournamentIsOfferedAfterARestartAndContinuesOrIsDeleted() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      TournamentStore.saveDifficulty((byte)2);
      host.key(23);
      assertTrue(host.waitFor(30, 3000));
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(42, 3000));
      host.key(23);
      assertTrue(host.waitFor(43, 3000));
      host.key(23);
      assertTrue(host.waitFor(44, 3000));
      host.key(20);
      host.key(23);
      assertTrue(host.waitFor(27, 3000));
      byte played = host.playRound();
      assertTrue(host.waitFor(37, 3000));
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(25, 3000));

      host = host.restart();
      host.toMainMenu(false);
      assertEquals(0, AvatarStore.getAvatarIndex());
      host.key(23);
      assertTrue(host.waitFor(38, 3000));
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(27, 3000));
      assertEquals(2, GameLoop.difficulty);
      byte[] pending = TournamentStore.readUnlockedLevels();
      assertEquals(3, pending.length);
      for(byte level : pending) {
         assertTrue(level != played);
      }

      host.key(4);
      assertTrue(host.waitFor(25, 3000));
      host.key(23);
      assertTrue(host.waitFor(38, 3000));
      host.tapRow(GameState.rowOffset3);
      assertTrue(host.waitFor(39, 3000));
      host.tapRow(GameState.rowOffset3);
      assertTrue(host.waitFor(30, 3000));
      assertFalse(TournamentStore.hasSavedState());
   }
}
