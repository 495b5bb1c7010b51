/*
 * Walks a fresh install through starting a tournament. Only the first difficulty row leads on;
 * keys then pick the avatar and spell the name. After confirming, the store holds avatar 4, four
 * pending rounds and difficulty 1, and the first round opens on an event between 1 and 4.
 */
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
      host.keyToScreen(23, 30);
      // Pro is still locked: a fresh install has Rookie alone.
      host.tapRow(GameState.rowOffset2);
      assertEquals(30, GameLoop.screenState);
      host.tapRowToScreen(GameState.rowOffset1, 42);
      assertEquals(1, GameLoop.difficulty);
      // Waits 1.5 seconds after this key before confirming, at which point the avatar index must
      // be 4.
      host.key(21);
      host.sleep(1500);
      host.keyToScreen(23, 43);
      assertEquals(4, AvatarStore.getAvatarIndex());
      // These four keys turn the starting name into BCAAA before it is confirmed.
      host.key(19);
      host.key(22);
      host.key(19);
      host.key(19);
      host.keyToScreen(23, 44);
      assertEquals("BCAAA", AvatarStore.getPlayerName());
      host.key(20);
      host.keyToScreen(23, 27);
      // Clearing the in-memory index and then reloading shows that index 4 was written to the
      // store.
      AvatarStore.setAvatarIndex((byte)-1);
      AvatarStore.loadFromStore();
      assertEquals(4, AvatarStore.getAvatarIndex());
      assertEquals(4, TournamentStore.readUnlockedLevels().length);
      assertEquals(1, TournamentStore.readTournamentDifficulty());
      host.key(23);
      assertTrue(host.waitFor(29, 12000));
      assertTrue(GameLoop.currentEvent >= 1 && GameLoop.currentEvent <= 4);
   }
}
