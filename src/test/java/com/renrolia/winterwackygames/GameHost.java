package com.renrolia.winterwackygames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.draw.BitmapImage;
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
      GameLoop.loopStarted = false;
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
      if(!this.waitUntil(() -> GameLoop.screenState == state, timeoutMillis)) {
         return false;
      }
      this.sleep(120);
      return true;
   }

   /** Waits until the condition holds, at most timeoutMillis; whether it holds. */
   public boolean waitUntil(BooleanSupplier condition, long timeoutMillis) {
      long end = System.currentTimeMillis() + timeoutMillis;
      while(!condition.getAsBoolean()) {
         if(System.currentTimeMillis() > end) {
            return false;
         }
         this.sleep(10);
      }
      return true;
   }

   /**
    * Plays one tournament round from the round pick (27) to the screen after its results. The
    * event itself is stood in for: its results lead on as the events' own code does.
    */
   public byte playRound() {
      this.key(23);
      this.waitFor(29, 12000);
      byte event = GameLoop.currentEvent;
      this.key(23);
      this.sleep(1500);
      GameLoop.screenState = (byte)(TournamentStore.readUnlockedLevels().length > 1 ? 37 : 45);
      this.sleep(300);
      return event;
   }

   /** Whether the game's music player is playing. */
   public static boolean musicPlaying() {
      android.media.MediaPlayer player = (android.media.MediaPlayer)field(MusicPlayer.class, "mediaPlayer");
      return player != null && player.isPlaying();
   }

   /** The value of a static field of owner, private or not. */
   public static Object field(Class<?> owner, String name) {
      try {
         return accessible(owner.getDeclaredField(name)).get(null);
      } catch(ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   /** A static number or boolean field of owner as an int, true as 1. */
   public static int intField(Class<?> owner, String name) {
      Object value = field(owner, name);
      return value instanceof Boolean ? ((Boolean)value ? 1 : 0) : ((Number)value).intValue();
   }

   /** Sets a static field of owner, private or not; a number given for a byte field is cast. */
   public static void setField(Class<?> owner, String name, Object value) {
      try {
         Field field = accessible(owner.getDeclaredField(name));
         field.set(null, field.getType() == byte.class ? Byte.valueOf(((Number)value).byteValue()) : value);
      } catch(ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   /**
    * Calls the static method of owner, private or not, that has the given name and as many
    * parameters as args (there must be one such method); returns its result, null for void.
    */
   public static Object call(Class<?> owner, String name, Object... args) {
      Method found = null;
      for(Method method : owner.getDeclaredMethods()) {
         if(method.getName().equals(name) && method.getParameterCount() == args.length) {
            assertTrue("several " + name + " methods", found == null);
            found = method;
         }
      }
      assertTrue("no " + name + " method", found != null);
      try {
         return accessible(found).invoke(null, args);
      } catch(ReflectiveOperationException e) {
         throw new AssertionError(e);
      }
   }

   /**
    * Runs the start lights of the event at screen state, loaded as the loop loads it, one frame
    * at a time with a red light 160 px tall: it must slide down to 160, and a frame 4 s after the
    * lights began (past 3.5 s, as after a stall) must start the run.
    */
   public static void startLights(Class<?> event, int state, Runnable frame, String started, String pending, String offset, String startTime) {
      app.engine.host.GameActivity.assets = RuntimeEnvironment.getApplication().getAssets();
      AvatarStore.setAvatarIndex((byte)0);
      GameLoop.screenState = (byte)state;
      ScreenAssets.assetsLoaded = false;
      ScreenAssets.loadScreenAssets();
      ScreenAssets.lightRedImage = BitmapImage.create(32, 160);
      setField(event, started, false);
      setField(event, pending, true);
      setField(event, offset, 0);
      for(int i = 0; i < 100; ++i) {
         frame.run();
      }
      assertEquals(160, intField(event, offset));
      setField(event, startTime, (int)System.currentTimeMillis() - 4000);
      frame.run();
      assertEquals(1, intField(event, started));
   }

   private static <T extends AccessibleObject> T accessible(T member) {
      member.setAccessible(true);
      return member;
   }

   /** Answers the sound prompt (No or Yes) and waits for the main menu. */
   public void toMainMenu(boolean sound) {
      this.waitFor(22, 8000);
      this.tapRow(sound ? GameState.rowOffset2 : GameState.rowOffset1);
      this.waitFor(25, 3000);
   }

   /** Taps the menu row drawn at the given row offset. */
   public void tapRow(int rowOffset) {
      this.tap(GameState.screenWidth / 3, rowOffset + GameState.menuBarHeight / 2);
   }

   /** Taps the menu row at the given row offset and asserts that the given state follows within 3 s. */
   public void tapRowToScreen(int rowOffset, int state) {
      this.tapRow(rowOffset);
      assertTrue(this.waitFor(state, 3000));
   }

   /** Presses the key and asserts that the given screen state follows within 3 s. */
   public void keyToScreen(int code, int state) {
      this.key(code);
      assertTrue(this.waitFor(state, 3000));
   }

   /** Goes from the main menu to the options screen (28) by keys. */
   public void toOptions() {
      this.key(22);
      this.key(22);
      this.keyToScreen(23, 28);
   }

   /**
    * Goes from the start to an event's instructions (29) by touch: No to sound, the Free Mode icon,
    * then the carousel slid carouselSlides times (by key 21, or by key 22 when negative; a slide
    * the game missed is tried again) and OK.
    */
   public void toInstructions(int carouselSlides) {
      assertTrue(this.waitFor(22, 15000));
      // "No", the first row.
      this.tap(60, GameState.rowOffset1 + GameState.menuBarHeight / 2);
      assertTrue(this.waitFor(25, 5000));
      this.tap(60, 245);
      assertTrue(this.waitFor(26, 5000));
      int event = Math.floorMod(carouselSlides, ScreenAssets.eventIcons.length);
      for(int i = 0; i < 4 && GameLoop.menuIndex != event; ++i) {
         this.key(carouselSlides < 0 ? 22 : 21);
         this.waitUntil(() -> GameLoop.updatesEnabled, 2000);
      }
      assertEquals(event, GameLoop.menuIndex);
      this.key(23);
      assertTrue(this.waitFor(29, 5000));
   }

   /**
    * Starts a tournament from the main menu: the difficulty at the given row offset, then the
    * avatar, its name and the confirmation as offered, up to the round pick (27).
    */
   public void newTournament(int difficultyRowOffset) {
      this.keyToScreen(23, 30);
      this.tapRowToScreen(difficultyRowOffset, 42);
      this.keyToScreen(23, 43);
      this.keyToScreen(23, 44);
      this.key(20);
      this.keyToScreen(23, 27);
   }

   /**
    * Leaves an event's results for "Play again?" (36): waits for the finish banner, OK puts up the
    * result panels and, once they are in, a touch goes on.
    */
   public void leaveResults(BooleanSupplier bannerIn, BooleanSupplier panelsIn) {
      assertTrue(this.waitUntil(bannerIn, 10000));
      this.key(23);
      assertTrue(this.waitUntil(panelsIn, 10000));
      this.tap(120, 160);
      assertTrue(this.waitFor(36, 5000));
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

   /** Releases the key held (0 for none) and holds the wanted one (0 for none); returns it. */
   public int holdKey(int held, int wanted) {
      if(wanted != held) {
         if(held != 0) this.keyUp(held);
         if(wanted != 0) this.keyDown(wanted);
      }
      return wanted;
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
