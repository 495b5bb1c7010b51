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
public class OptionsTest {
   @Test
   public void soundLanguageAndEraseData() {
      GameHost host = new GameHost();
      host.toMainMenu(true);
      AvatarStore.setAvatarIndex((byte)3);
      AvatarStore.saveToStore();
      TournamentStore.saveDifficulty((byte)3);
      host.key(22);
      host.key(22);
      host.key(23);
      assertTrue(host.waitFor(28, 3000));
      host.tapRow(GameState.rowOffset1);
      assertTrue(host.waitFor(35, 3000));
      host.tapRow(GameState.rowOffset1);
      assertFalse(MusicPlayer.enabled);
      host.key(4);
      assertTrue(host.waitFor(28, 3000));
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(23, 3000));
      host.tap(200, 150);
      host.tap(200, 150);
      host.key(23);
      assertTrue(host.waitFor(28, 3000));
      assertEquals(2, GameState.gravityScale);
      host.tapRow(GameState.rowOffset3);
      assertTrue(host.waitFor(32, 3000));
      host.tapRow(GameState.rowOffset2);
      assertTrue(host.waitFor(28, 3000));
      AvatarStore.loadFromStore();
      assertEquals(3, AvatarStore.getAvatarIndex());
      assertEquals(3, TournamentStore.readDifficulty());
      host.tapRow(GameState.rowOffset3);
      assertTrue(host.waitFor(32, 3000));
      host.tapRow(GameState.rowOffset3);
      assertTrue(host.waitFor(28, 3000));
      AvatarStore.loadFromStore();
      assertEquals(-1, AvatarStore.getAvatarIndex());
      assertEquals(1, TournamentStore.readDifficulty());
   }
}
