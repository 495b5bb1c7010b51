/*
 * Plays a whole tournament at the first difficulty, where each of the four rounds must be a
 * different event. After each of the first three rounds the pending count drops to 3, 2 and then
 * 1. After the fourth, the unlock flag is set, and leaving that screen stores difficulty 2 with
 * four new pending rounds.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TournamentRoundsTest {
   @Test
   public void fourPendingRoundsEachPlayedOnceThenCongratulationsUnlockTheNextDifficulty() {
      GameHost host = new GameHost();
      host.toMainMenu(false);
      host.newTournament(GameState.rowOffset1);
      Set<Byte> played = new HashSet<>();
      for(int round = 1; round <= 4; ++round) {
         // Set.add returns false on a repeat, so a round played twice fails here.
         assertTrue(played.add(host.playRound()));
         if(round < 4) {
            assertTrue(host.waitFor(37, 3000));
            assertEquals(4 - round, TournamentStore.readUnlockedLevels().length);
            host.tapRowToScreen(GameState.rowOffset1, 27);
         }
      }
      assertTrue(host.waitFor(45, 3000));
      assertTrue(MenuScreens.difficultyUnlocked);
      host.keyToScreen(23, 25);
      assertEquals(2, TournamentStore.readDifficulty());
      assertEquals(4, TournamentStore.readUnlockedLevels().length);
   }
}
