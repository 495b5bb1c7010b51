package app.draw;

import android.graphics.Canvas;
import android.view.View;

import com.renrolia.winterwackygames.ActivityMain;
import com.renrolia.winterwackygames.MusicPlayer;
import app.engine.DeviceConfig;
import app.engine.host.GameActivity;

public class GameScreen extends BaseScreen {
   public static char lastChar = '\u0000';
   public GameSurfaceView surface;
   private boolean paused = false;
   public static CanvasPainter graphics;
   public static GameScreen instance = null;

   protected void onDraw(CanvasPainter graphics) {
   }

   protected void onKeyDown(int keyCode) {

   }

   protected void onKeyUp(int keyCode) {

   }

   protected void onPointerDown(int x, int y) {

   }

   protected void onPointerMove(int x, int y) {

   }

   protected void onPointerUp(int x, int y) {

   }

   protected void onPause() {

   }

   protected void onResume() {

   }

   public boolean isActive() {
      return DeviceConfig.appState != 1;
   }

   public boolean isReady() {
      return DeviceConfig.appState != 1;
   }

   public void onFocusChanged(boolean focused) {
   }

   public void drawFrame() {
      Canvas canvas = null;
      if(this.surface != null && this.surface.holder != null && !this.paused) {
         try {
            canvas = this.surface.holder.lockCanvas(null);
            if(graphics == null) {
               graphics = new CanvasPainter(canvas);
            }

            this.onDraw(graphics);
         } catch (Exception e) {
            return;
         } finally {
            if(canvas != null) {
               this.surface.holder.unlockCanvasAndPost(canvas);
            }

         }
      }

   }

   public void refresh() {
   }

   public final int getWidth() {
      return DeviceConfig.screenWidth;
   }

   public final int getHeight() {
      return DeviceConfig.screenHeight;
   }

   public final void pause() {
      if(!this.paused) {
         MusicPlayer.pause();
         this.onPause();
         this.paused = true;
      }

   }

   public final void resume() {
      if(this.paused) {
         MusicPlayer.resume();
         this.onResume();
         this.paused = false;
      }

   }

   public GameScreen() {
      if(GameActivity.context == null) {
         try {
            ActivityMain.gameEngine.initialize();
         } catch (Exception e) {
         }
      }

      this.surface = new GameSurfaceView(this);
      instance = this;
   }

   public View getView() {
      return this.surface;
   }
}
