/*
 * Surface view that passes a GameScreen its input and focus changes: keys are remapped and
 * filtered, touch coordinates are multiplied by DeviceConfig's scale factors, and window focus
 * pauses or resumes the screen. The holder captured in surfaceCreated is the one
 * GameScreen.drawFrame locks, and drawing is skipped while it is null.
 */
package app.draw;

import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.engine.DeviceConfig;
import app.engine.host.GameActivity;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
   final GameScreen owner;
   public SurfaceHolder holder;

   public GameSurfaceView(GameScreen screen) {
      super(GameActivity.context);
      this.owner = screen;
      SurfaceHolder holder = this.getHolder();
      holder.setFixedSize(DeviceConfig.screenWidth, DeviceConfig.screenHeight);
      holder.addCallback(this);
      this.setFocusable(true);
      this.setFocusableInTouchMode(true);
   }

   private float scaleX(float x) {
      return x * DeviceConfig.scaleFactorX;
   }

   private float scaleY(float y) {
      return y * DeviceConfig.scaleFactorY;
   }

   public void onConfigurationChanged(Configuration newConfig) {
      this.getLayoutParams().width = (int)DeviceConfig.layoutWidth;
      this.getLayoutParams().height = (int)DeviceConfig.layoutHeight;
   }

   public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
   }

   public void surfaceCreated(SurfaceHolder holder) {
      this.holder = holder;

      try {
         this.holder.setFixedSize(DeviceConfig.screenWidth, DeviceConfig.screenHeight);
      } catch (IllegalArgumentException e) {
         ;
      }

   }

   public void surfaceDestroyed(SurfaceHolder holder) {
   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean result = false;
      if(event != null) {
         // Lowercased Unicode character of the key, recorded even for keys later passed to the
         // system; keys with no character store the null char.
         GameScreen.lastChar = ("" + (char)event.getUnicodeChar()).toLowerCase().charAt(0);
      }

      // Remap DEL and ENTER to the key codes the game handles
      if(keyCode == KeyEvent.KEYCODE_DEL) {
         keyCode = KeyEvent.KEYCODE_CLEAR;
      }

      if(keyCode == KeyEvent.KEYCODE_ENTER) {
         keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
      }

      // Menu, home and volume keys are left to the system
      if(keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
         this.owner.onKeyDown(keyCode);
         result = true;
      }

      return result;
   }

   public boolean onKeyUp(int keyCode, KeyEvent event) {
      boolean result = false;
      // Same remapping and filtering as onKeyDown, so presses and releases reach the screen with
      // matching codes; lastChar is not updated here.
      if(keyCode == KeyEvent.KEYCODE_DEL) {
         keyCode = KeyEvent.KEYCODE_CLEAR;
      }

      if(keyCode == KeyEvent.KEYCODE_ENTER) {
         keyCode = KeyEvent.KEYCODE_DPAD_CENTER;
      }

      if(keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_HOME && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
         this.owner.onKeyUp(keyCode);
         result = true;
      }

      return result;
   }

   public boolean onTouchEvent(MotionEvent event) {
      // Compared unmasked, so only the first pointer's down, move and up reach the screen;
      // extra-finger, cancel and other actions return false.
      int action = event.getAction();
      boolean handled = true;
      if(action == MotionEvent.ACTION_DOWN) {
         // Example: with scaleFactorX 0.5, a touch at x 301 reaches the screen as 150, since the
         // product 150.5 is truncated.
         this.owner.onPointerDown((int)this.scaleX(event.getX()), (int)this.scaleY(event.getY()));
      } else if(action == MotionEvent.ACTION_MOVE) {
         this.owner.onPointerMove((int)this.scaleX(event.getX()), (int)this.scaleY(event.getY()));
      } else if(action == MotionEvent.ACTION_UP) {
         this.owner.onPointerUp((int)this.scaleX(event.getX()), (int)this.scaleY(event.getY()));
      } else {
         handled = false;
      }

      return handled;
   }

   public void onWindowFocusChanged(boolean hasWindowFocus) {
      // The screen's paused flag guards pause and resume, so repeated events with the same focus
      // do nothing more.
      if(!hasWindowFocus) {
         this.owner.pause();
      } else {
         this.owner.resume();
      }

   }
}
