/*
 * Hosts the game as an Android activity. onCreate fills shared static state: the instance, the
 * version name, the wake lock in Locale2, the ActivityHolder entry, the started GameActivity
 * engine and GameState.languageIndex. It then sets GameLoop.activityCreated last. The later
 * lifecycle callbacks work on that state in pairs: onResume acquires the wake lock and resumes
 * music, onPause releases the lock, onStop stops music, and onDestroy releases music before
 * shutting the engine down. The options menu pauses the game view while it is shown and resumes it
 * when it closes or when item 0 is chosen.
 */
package com.renrolia.winterwackygames;

import platform.device.Locale2;
import app.draw.GameScreen;
import app.core.host.ActivityHolder;
import app.core.host.AppException;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;

import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ActivityMain extends Activity {

   public static String country = null;
   public static ActivityMain instance;
   public static String language = null;
   public static GameActivity gameEngine = null;
   public static String versionName;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      // instance is set before any other setup, so code run by the steps below can already reach
      // the activity through it.
      instance = this;

      // requestWindowFeature must be called before any content view is set, and nothing here sets
      // one first.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
      // A muted music stream is raised to level 1. Flags 0 change the volume without showing the
      // system volume UI.
      if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
         audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
      }

      // If the package lookup throws, the exception is ignored and versionName keeps its earlier
      // value, which is null in a fresh process.
      try {
         versionName = String.valueOf(this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName);
      } catch (Exception e) {
      }

      Locale2.powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
      // The wake lock is only created here; the resume and pause callbacks decide when it is held.
      Locale2.wakeLock = Locale2.powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
      ActivityHolder.setActivity(this);

      // The engine is created after ActivityHolder has the activity, so the holder is already set
      // when start runs.
      gameEngine = new GameActivity();

      try {
         if(false) {
            throw (AppException) null;
         }

         gameEngine.start();
      } catch (AppException e) {
         // An AppException from start is only logged, and onCreate goes on to set the language
         // index and the created flag.
         Logger.getLogger(ActivityMain.class.getName()).log(Level.SEVERE, null, e);
      }

      language = Locale.getDefault().getLanguage();
      country = Locale.getDefault().getISO3Country();
      // Maps the device locale to GameState.languageIndex: es gives 1, pt with country BRA gives
      // 2, bn gives 3, ar gives 4, and anything else gives 0. For example, Portuguese with country
      // PRT falls through to 0.
      if(language.equals("es")) {
         GameState.languageIndex = 1;
      } else if(language.equals("pt") && country.equals("BRA")) {
         GameState.languageIndex = 2;
      } else if(language.equals("bn")) {
         GameState.languageIndex = 3;
      } else if(language.equals("ar")) {
         GameState.languageIndex = 4;
      } else {
         GameState.languageIndex = 0;
      }

      // This is set last, so it becomes true only after the engine start and the language index
      // above.
      GameLoop.activityCreated = true;
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      super.onCreateOptionsMenu(menu);
      this.suspendGameView();
      // Ids 0 and 1 are the values onOptionsItemSelected switches on.
      menu.add(0, 0, 0, R.string.menu_resume);
      menu.add(0, 1, 0, R.string.menu_stop);
      return true;
   }

   @Override
   protected void onDestroy() {
      // Music is stopped and released before the engine shuts down.
      MusicPlayer.stop();
      MusicPlayer.release();
      gameEngine.shutdown(true);
      super.onDestroy();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      boolean handled;
      switch(item.getItemId()) {
         case 0:
            this.resumeGameView();
            handled = true;
            break;
         case 1:
            // The stop item releases music and stops the engine, but it does not finish the
            // activity.
            MusicPlayer.release();
            gameEngine.stop();
            handled = true;
            break;
         default:
            handled = false;
      }

      return handled;
   }

   @Override
   public void onOptionsMenuClosed(Menu menu) {
      super.onOptionsMenuClosed(menu);
      // Closing the menu without a choice also resumes the view that was paused when the menu
      // opened.
      this.resumeGameView();
   }

   @Override
   protected void onPause() {
      super.onPause();
      if(Locale2.wakeLock != null) {
         Locale2.wakeLock.release();
      }
   }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      super.onPrepareOptionsMenu(menu);
      // This runs each time the menu is about to show, so the view is paused on later openings
      // too, not only on the first one.
      this.suspendGameView();
      return true;
   }

   @Override
   protected void onResume() {
      super.onResume();
      // The wake lock is acquired on every resume and released on every pause.
      if(Locale2.wakeLock != null) {
         Locale2.wakeLock.acquire();
      }

      this.suspendGameView();
      MusicPlayer.resume();
   }

   @Override
   protected void onSaveInstanceState(Bundle bundle) {
      super.onSaveInstanceState(bundle);
      Log.w(this.getClass().getName(), "SIS called");
   }

   @Override
   protected void onStop() {
      super.onStop();
      MusicPlayer.stop();
   }

   /**
    * Both helpers do nothing while GameScreen has no instance.
    */
   public void resumeGameView() {
      if(GameScreen.instance != null) {
         GameScreen.instance.resume();
      }

   }

   public void suspendGameView() {
      if(GameScreen.instance != null) {
         GameScreen.instance.pause();
      }

   }


}
