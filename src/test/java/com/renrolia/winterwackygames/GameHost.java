package com.renrolia.winterwackygames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.locks.ReentrantLock;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.draw.GameScreen;
import app.draw.GameSurfaceView;
import app.engine.DeviceConfig;

/**
 * Does the part of a device that Robolectric leaves out: the game surface's holder, whose canvas
 * draws into a Bitmap of the game's size, media that plays, and touch and key input in game
 * coordinates.
 */
public class GameHost implements SurfaceHolder {
   public final ActivityController<ActivityMain> controller;
   private final Bitmap frame = Bitmap.createBitmap(DeviceConfig.screenWidth, DeviceConfig.screenHeight, Bitmap.Config.ARGB_8888);
   private final Canvas canvas = new Canvas(this.frame);
   private final ReentrantLock lock = new ReentrantLock();
   private long downTime;

   public GameHost() {
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
      this.controller = Robolectric.buildActivity(ActivityMain.class).setup();
      this.surface().surfaceCreated(this);
      this.controller.windowFocusChanged(true);
      this.surface().onWindowFocusChanged(true);
   }

   /**
    * Closes the app and starts it again over the same stored files. What a new process would not
    * hold is cleared first: the loop's flags and the avatar in memory.
    */
   public GameHost restart() {
      this.controller.pause().stop().destroy();
      this.sleep(300);
      GameLoop.paused = false;
      GameLoop.activityCreated = false;
      GameLoop.screenState = 21;
      GameLoop.difficulty = 1;
      AvatarStore.setAvatarIndex((byte)-1);
      return new GameHost();
   }

   public GameSurfaceView surface() {
      return GameScreen.instance.surface;
   }

   /** Waits until the game shows the given screen state, at most timeoutMillis. */
   public boolean waitFor(int state, long timeoutMillis) {
      long end = System.currentTimeMillis() + timeoutMillis;
      while(GameLoop.screenState != state) {
         if(System.currentTimeMillis() > end) {
            return false;
         }
         this.sleep(20);
      }
      this.sleep(120);
      return true;
   }

   /**
    * Plays one tournament round from the round pick (27) to the screen after its results. The
    * event itself is stood in for: its results lead on as the events' own code does.
    */
   public byte playRound() {
      this.key(23);
      this.waitFor(29, 12000);
      byte event = GameLoop.savedLevel;
      this.key(23);
      this.sleep(1500);
      GameLoop.screenState = (byte)(TournamentStore.readUnlockedLevels().length > 1 ? 37 : 45);
      this.sleep(300);
      return event;
   }

   /** Whether the game's music player is playing. */
   public static boolean musicPlaying() throws Exception {
      java.lang.reflect.Field field = MusicPlayer.class.getDeclaredField("mediaPlayer");
      field.setAccessible(true);
      android.media.MediaPlayer player = (android.media.MediaPlayer)field.get(null);
      return player != null && player.isPlaying();
   }

   /** Answers the sound prompt (No or Yes) and waits for the main menu. */
   public void toMainMenu(boolean sound) {
      this.waitFor(22, 8000);
      this.tapRow(sound ? GameState.rowOffset2 : GameState.rowOffset1);
      this.waitFor(25, 3000);
   }

   /** Taps the menu row drawn at the given row offset. */
   public void tapRow(int rowOffset) {
      this.tap(GameState.screenWidth / 3, rowOffset + GameState.scoreTarget / 2);
   }

   public void sleep(long millis) {
      try {
         Thread.sleep(millis);
      } catch (InterruptedException e) {
         Thread.currentThread().interrupt();
      }
   }

   private void touch(int action, int x, int y) {
      long now = SystemClock.uptimeMillis();
      if(action == MotionEvent.ACTION_DOWN) {
         this.downTime = now;
      }
      MotionEvent event = MotionEvent.obtain(this.downTime, now, action, x / DeviceConfig.scaleFactorX, y / DeviceConfig.scaleFactorY, 0);
      this.surface().onTouchEvent(event);
      event.recycle();
   }

   public void press(int x, int y) {
      this.touch(MotionEvent.ACTION_DOWN, x, y);
      this.sleep(60);
   }

   public void move(int x, int y) {
      this.touch(MotionEvent.ACTION_MOVE, x, y);
      this.sleep(60);
   }

   public void release(int x, int y) {
      this.touch(MotionEvent.ACTION_UP, x, y);
      this.sleep(60);
   }

   public void tap(int x, int y) {
      this.press(x, y);
      this.release(x, y);
      this.sleep(100);
   }

   public void drag(int x1, int y1, int x2, int y2) {
      this.press(x1, y1);
      for(int i = 1; i <= 4; ++i) {
         this.move(x1 + (x2 - x1) * i / 4, y1 + (y2 - y1) * i / 4);
      }
      this.release(x2, y2);
      this.sleep(100);
   }

   public void keyDown(int code) {
      this.surface().onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
      this.sleep(100);
   }

   public void keyUp(int code) {
      this.surface().onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
      this.sleep(60);
   }

   public void key(int code) {
      this.keyDown(code);
      this.keyUp(code);
      this.sleep(60);
   }

   /** A copy of the last frame drawn. */
   public Bitmap frame() {
      this.lock.lock();
      try {
         return this.frame.copy(Bitmap.Config.ARGB_8888, false);
      } finally {
         this.lock.unlock();
      }
   }

   public void writeFrame(File file) throws IOException {
      file.getAbsoluteFile().getParentFile().mkdirs();
      try(FileOutputStream out = new FileOutputStream(file)) {
         this.frame().compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }

   public Canvas lockCanvas() {
      return this.lockCanvas(null);
   }

   public Canvas lockCanvas(Rect dirty) {
      this.lock.lock();
      return this.canvas;
   }

   public void unlockCanvasAndPost(Canvas canvas) {
      this.lock.unlock();
   }

   public void addCallback(SurfaceHolder.Callback callback) {
   }

   public void removeCallback(SurfaceHolder.Callback callback) {
   }

   public boolean isCreating() {
      return false;
   }

   public void setType(int type) {
   }

   public void setFixedSize(int width, int height) {
   }

   public void setSizeFromLayout() {
   }

   public void setFormat(int format) {
   }

   public void setKeepScreenOn(boolean screenOn) {
   }

   public Rect getSurfaceFrame() {
      return new Rect(0, 0, this.frame.getWidth(), this.frame.getHeight());
   }

   public Surface getSurface() {
      return null;
   }
}
