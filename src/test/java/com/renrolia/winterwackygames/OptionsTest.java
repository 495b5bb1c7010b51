/*
 * Goes through the options screen with GameHost: sound off, language changed, then erasing data
 * declined and then confirmed. An avatar index of 3 and a difficulty of 3 are saved before the
 * options open. They read back unchanged after the declined erase, and as -1 and 1 after the
 * confirmed one.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OptionsTest {
   @Test
   public void soundLanguageAndEraseData() {
      GameHost host = new GameHost();
      host.toMainMenu(true);
      AvatarStore.setAvatarIndex((byte)3);
      AvatarStore.saveToStore();
      TournamentStore.saveDifficulty((byte)3);
      host.toOptions();
      host.tapRowToScreen(GameState.rowOffset1, 35);
      host.tapRow(GameState.rowOffset1);
      assertFalse(MusicPlayer.enabled);
      host.keyToScreen(4, 28);
      host.tapRowToScreen(GameState.rowOffset2, 23);
      host.tap(200, 150);
      host.tap(200, 150);
      // Two taps at (200, 150) on the language screen step the choice, and key 23 confirms it back
      // at screen 28 with languageIndex 2.
      host.keyToScreen(23, 28);
      assertEquals(2, GameState.languageIndex);
      host.tapRowToScreen(GameState.rowOffset3, 32);
      // On the confirm screen, 32, the second row returns to 28 without erasing.
      host.tapRowToScreen(GameState.rowOffset2, 28);
      AvatarStore.loadFromStore();
      assertEquals(3, AvatarStore.getAvatarIndex());
      assertEquals(3, TournamentStore.readDifficulty());
      host.tapRowToScreen(GameState.rowOffset3, 32);
      // This time the third row confirms, and the stores are emptied before the reload below.
      host.tapRowToScreen(GameState.rowOffset3, 28);
      AvatarStore.loadFromStore();
      assertEquals(-1, AvatarStore.getAvatarIndex());
      assertEquals(1, TournamentStore.readDifficulty());
   }
}
