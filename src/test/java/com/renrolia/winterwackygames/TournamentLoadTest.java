/*
 * Plays one round of a new tournament at difficulty 2, then restarts the host. It checks that the
 * tournament can be continued with difficulty 2 and three pending rounds, none of them the one
 * already played. Finally it goes back and takes the third-row options, after which no saved
 * tournament remains.
 */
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
      host.newTournament(GameState.rowOffset2);
      byte played = host.playRound();
      assertTrue(host.waitFor(37, 3000));
      host.tapRowToScreen(GameState.rowOffset2, 25);

      host = host.restart();
      host.toMainMenu(false);
      // After the restart the avatar index reads 0 before the saved tournament is continued.
      assertEquals(0, AvatarStore.getAvatarIndex());
      host.keyToScreen(23, 38);
      host.tapRowToScreen(GameState.rowOffset2, 27);
      assertEquals(2, GameLoop.difficulty);
      byte[] pending = TournamentStore.readUnlockedLevels();
      assertEquals(3, pending.length);
      for(byte level : pending) {
         assertTrue(level != played);
      }

      host.keyToScreen(4, 25);
      host.keyToScreen(23, 38);
      // Choosing the third row on two screens in a row must end with the saved state gone.
      host.tapRowToScreen(GameState.rowOffset3, 39);
      host.tapRowToScreen(GameState.rowOffset3, 30);
      assertFalse(TournamentStore.hasSavedState());
   }
}
