/*
 * Checks MusicPlayer in two ways. Through the game, it toggles the sound row in the options and
 * watches whether music plays. Directly, it uses Robolectric's ShadowMediaPlayer, where State.END
 * shows that a MediaPlayer was released, to see when MusicPlayer frees its player and when it
 * keeps it.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// The player case runs first, before the game case leaves a loop playing the menu track.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MusicTest {
   @Test
   public void menuTrackPlaysWhileSoundIsOnAndStopsWhenSwitchedOff() {
      GameHost host = new GameHost();
      host.toMainMenu(true);
      assertTrue(GameHost.musicPlaying());
      assertEquals(0, MusicPlayer.currentTrack);
      host.toOptions();
      // The first options row leads to screen 35; further taps on that row switch the music off
      // and back on.
      host.tapRowToScreen(GameState.rowOffset1, 35);
      host.tapRow(GameState.rowOffset1);
      assertFalse(GameHost.musicPlaying());
      host.tapRow(GameState.rowOffset1);
      assertTrue(GameHost.musicPlaying());
   }

   @Test
   public void aTrackChangeOrStopOrReleaseFreesThePlayerAndAFinishedCountdownIsNotRestarted() {
      // Every source reports a 1000 ms duration with no preparation delay, so the 2 s idle below
      // lets a track run to its end.
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
      MusicPlayer.load(RuntimeEnvironment.getApplication());
      MusicPlayer.enabled = true;
      MusicPlayer.play(0, true);
      MediaPlayer menu = player();
      MusicPlayer.play(3, false);
      // Changing from track 0 to track 3 has released the menu track's player.
      assertEquals(State.END, shadowOf(menu).getState());
      MediaPlayer countdown = player();
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
      MusicPlayer.play(3, false);
      // After the countdown finished, asking for track 3 again keeps the same player instead of
      // starting it over.
      assertSame(countdown, player());
      MusicPlayer.stop();
      MusicPlayer.release();
      assertEquals(State.END, shadowOf(countdown).getState());
      MusicPlayer.play(2, false);
      MediaPlayer finish = player();
      MusicPlayer.release();
      assertEquals(State.END, shadowOf(finish).getState());
   }

   private static MediaPlayer player() {
      // Reads MusicPlayer's private mediaPlayer through GameHost, to follow which instance is
      // live.
      return (MediaPlayer)GameHost.field(MusicPlayer.class, "mediaPlayer");
   }
}
