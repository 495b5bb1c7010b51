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
public class MusicTest {
   @Test
   public void menuTrackPlaysWhileSoundIsOnAndStopsWhenSwitchedOff() {
      GameHost host = new GameHost();
      host.toMainMenu(true);
      assertTrue(GameHost.musicPlaying());
      assertEquals(0, MusicPlayer.currentTrack);
      host.toOptions();
      host.tapRowToScreen(GameState.rowOffset1, 35);
      host.tapRow(GameState.rowOffset1);
      assertFalse(GameHost.musicPlaying());
      host.tapRow(GameState.rowOffset1);
      assertTrue(GameHost.musicPlaying());
   }
}
