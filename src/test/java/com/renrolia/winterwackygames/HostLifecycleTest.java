/*
 * Checks how the options menu and the activity lifecycle halt and restart the game, measured by
 * GameLoop.frameCount, the music player and Locale2's wake lock. After onCreateOptionsMenu, frames
 * and music stop until Resume. Pausing and stopping the activity stops the music and releases the
 * lock. Resuming takes the lock again, but frames stay frozen until window focus returns. Stop
 * from the menu halts frames once more.
 */
package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import platform.device.Locale2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostLifecycleTest {
   @Test
   public void optionsMenuAndActivityPauseSuspendAndResumeTheGame() {
      GameHost host = new GameHost();
      // Sound is answered Yes so that music can be checked after each resume.
      host.toMainMenu(true);
      ActivityMain activity = host.controller.get();
      RoboMenu menu = new RoboMenu(activity);
      activity.onCreateOptionsMenu(menu);
      assertEquals("Resume", menu.getItem(0).getTitle().toString());
      assertEquals("Stop", menu.getItem(1).getTitle().toString());
      int frames = GameLoop.frameCount;
      // An unchanged count after 300 ms shows the loop is not drawing.
      host.sleep(300);
      assertEquals(frames, GameLoop.frameCount);
      assertFalse(GameHost.musicPlaying());
      // Item 0 is Resume, as the titles above show.
      activity.onOptionsItemSelected(new RoboMenuItem(0));
      host.sleep(300);
      assertTrue(GameLoop.frameCount > frames);
      assertTrue(GameHost.musicPlaying());

      assertTrue(Locale2.wakeLock.isHeld());
      host.controller.pause().stop();
      assertFalse(GameHost.musicPlaying());
      assertFalse(Locale2.wakeLock.isHeld());
      host.controller.restart().start().resume();
      assertTrue(Locale2.wakeLock.isHeld());
      frames = GameLoop.frameCount;
      host.sleep(300);
      assertEquals(frames, GameLoop.frameCount);
      // The activity's resume alone leaves frames frozen; the surface regaining focus restarts
      // them and the music.
      host.surface().onWindowFocusChanged(true);
      host.sleep(300);
      assertTrue(GameLoop.frameCount > frames);
      assertTrue(GameHost.musicPlaying());

      // Item 1 is Stop. The count is taken only after a 300 ms wait, so frames drawn while the
      // stop takes effect are not counted.
      activity.onOptionsItemSelected(new RoboMenuItem(1));
      host.sleep(300);
      frames = GameLoop.frameCount;
      host.sleep(300);
      assertEquals(frames, GameLoop.frameCount);
   }
}
